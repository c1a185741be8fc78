/*
 * Receives the renderer string from GlRenderer on the GL render thread. It posts a GlInfoPoster to
 * AppConfig.handler, so the storage and the view removal run there instead.
 */
package com.sellevo.dr.device;

import android.view.ViewGroup;

import com.sellevo.dr.config.AppConfig;

/**
 * Hands the GL renderer string over to the main handler.
 */
final class GlProbeCallback implements GlInfoListener {
    final GlProbeStarter owner;
    /**
     * This is the content view the probe was added to, kept so GlInfoPoster can remove the probe
     * from it.
     */
    final ViewGroup container;

    GlProbeCallback(GlProbeStarter owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void onInfo(String glInfo) {
        AppConfig.handler.post(new GlInfoPoster(this, glInfo));
    }
}
