/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
 */
package com.lidroid.xutils.http;

/** The body of a successful reply. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
