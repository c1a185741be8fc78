/*
 * Stand-in for the Tencent QQ SDK, which is not here: only the members this app calls.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
