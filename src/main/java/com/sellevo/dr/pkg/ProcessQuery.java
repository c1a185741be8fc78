/*
 * Filters /proc entries by optional pid, name substring, uid and app-only criteria, which are set
 * through the chained with-methods before query runs. query keeps a process only if every
 * criterion that was set matches; pid and uid use -1 and name uses null to mean unset. With
 * appOnly, an AppProcess is built, and a process that is not an app is dropped when that
 * constructor throws.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.process.AppProcess;
import com.sellevo.dr.process.NotAppProcessException;
import com.sellevo.dr.process.ProcessEntry;
import com.sellevo.dr.process.ProcessStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProcessQuery {
    private String processName;
    private boolean appOnly;
    private int pid = -1;
    private int uid = -1;

    private ProcessQuery withPid(int pid) {
        this.pid = pid;
        return this;
    }

    private ProcessQuery withName(String name) {
        this.processName = name;
        return this;
    }

    private ProcessQuery withAppOnly(boolean appOnly) {
        this.appOnly = appOnly;
        return this;
    }

    private ProcessQuery withUid(int uid) {
        this.uid = uid;
        return this;
    }

    private List query() {
        List result = new ArrayList();
        File dir = new File("/proc");
        File procFiles[] = dir.listFiles();

        for (int i = 0; i < procFiles.length; i++) {
            if (!procFiles[i].isDirectory()) {
                continue;
            }
            int pid = -1;
            try {
                pid = Integer.parseInt(procFiles[i].getName());
            } catch (NumberFormatException numberformatexception) {
                continue;
            }
            // 为-1表示没有指定此条件
            if (this.pid != -1 && pid != this.pid) {
                continue;
            }

            try {
                try {
                    ProcessEntry process;
                    // NotAppProcessException from AppProcess reaches the outer catch, which skips
                    // this pid.
                    if (this.appOnly) {
                        process = new AppProcess(pid);
                    } else {
                        process = new ProcessEntry(pid);
                    }
                    // A substring match, so chat matches both com.example.chat and
                    // com.example.chat:push.
                    if (this.processName == null
                            || process.name.contains(this.processName)) {
                        if (this.uid == -1
                                || ProcessStatus.get(process.pid).getUid() == this.uid) {
                            result.add(process);
                        }
                    }
                } catch (IOException iOException) {

                }
            } catch (NotAppProcessException e) {

            }
        }
        return result;
    }
}
