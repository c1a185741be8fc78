/*
 * Declares one stop operation for objects that can be halted.
 */
package com.sellevo.dr.pkg;

public interface Stoppable {
    void stop();
}
