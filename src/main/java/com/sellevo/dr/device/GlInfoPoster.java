/*
 * Runs on AppConfig.handler's thread with the renderer string reported by the GL probe. It saves
 * that string as the GPU model, both in AppConfig and in ConfigStore under GPU_MODEL, and then
 * detaches the 1x1 probe view.
 */
package com.sellevo.dr.device;

import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.storage.ConfigStore;

/**
 * Stores the GPU model and removes the probe view.
 */
final class GlInfoPoster implements Runnable {
    private GlProbeCallback owner;
    private String info;

    GlInfoPoster(GlProbeCallback owner, String info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run() {
        AppConfig.gpuModel = info;
        // String.valueOf turns a null info into the text null before it is stored.
        ConfigStore.getInstance().putPreference(owner.owner.activity, "GPU_MODEL", String.valueOf(info));
        // The view is removed through the static probeView before that field is cleared; in the
        // reverse order, removeView would receive null.
        owner.container.removeView(DeviceInfo.probeView);
        DeviceInfo.probeView = null;
    }
}
