/*
 * Forwards the outcome of an HTTP request to JavaScript through JSInterface.callJs, tagged with
 * the stored method name and callback id.
 */
package com.sellevo.dr.view.assist;

import com.sellevo.dr.http.ResponseListener;

public final class JsCallback implements ResponseListener {
    JSInterface jsInterface;
    String callbackId;
    String methodName;

    public JsCallback() {
    }

    JsCallback(JSInterface jSInterface, String methodName, String callbackId) {
        this.jsInterface = jSInterface;
        this.methodName = methodName;
        this.callbackId = callbackId;
    }

    private static void handleFontType(FontStyle fontStyle) {
        switch (fontStyle) {
            case DRFontNormal:
                System.out.print("aaaaa");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(String identifier, Object image) {
        // Passes the result's toString, so a null result throws here.
        jsInterface.callJs(methodName, callbackId, image.toString());
    }

    @Override
    public final void onFailure(Throwable error) {
        // A failure reaches the script as the string "false"; the Throwable itself is not passed
        // on.
        jsInterface.callJs(methodName, callbackId, "false");
    }
}
