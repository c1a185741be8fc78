/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
 */
package com.lidroid.xutils.exception;

/** A failed request: the transport error, or the HTTP status of a reply that is not 2xx. */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
