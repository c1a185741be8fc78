/*
 * Runnable that loads the stored URL into the given JSInterface's webView on whatever thread runs
 * it.
 */
package com.sellevo.dr.view.assist;

final class LoadUrlTask implements Runnable {
    private JSInterface jsInterface;
    private String url;

    LoadUrlTask(JSInterface jSInterface, String url) {
        this.jsInterface = jSInterface;
        this.url = url;
    }

    @Override
    public final void run() {
        this.jsInterface.webView.loadUrl(this.url);
    }
}
