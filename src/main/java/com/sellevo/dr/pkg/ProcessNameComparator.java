/*
 * Orders ProcessEntry objects by name, ignoring case; compare casts both arguments, so passing any
 * other type throws ClassCastException.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.process.ProcessEntry;

import java.util.Comparator;

public final class ProcessNameComparator implements Comparator {

    private static int compareByName(ProcessEntry p1,
            ProcessEntry p2) {
        return p1.name.compareToIgnoreCase(p2.name);
    }

    @Override
    public final int compare(Object p1, Object p2) {
        ProcessEntry processInfo1 = (ProcessEntry) p1;
        ProcessEntry processInfo2 = (ProcessEntry) p2;
        return processInfo1.name.compareToIgnoreCase(processInfo2.name);
    }
}
