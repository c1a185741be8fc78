package com.sellevo.dr.cache;

import com.sellevo.dr.sdk.DRInitListener;

final class InitNotifier implements Runnable {
    private DRInitListener listener;
    private boolean result;

    InitNotifier(DRInitListener listener, boolean result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.initCallback(result);
        }
    }
}
