package com.sellevo.dr.process;

/**
 * 进程不是应用进程（进程名不是包名）。
 */
public final class NotAppProcessException extends Exception {

    public NotAppProcessException(String name) {
        // The message carries the rejected process name.
        super(name + " is not an application process");
    }
}
