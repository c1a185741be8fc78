/*
 * Creates the GL probe view and attaches it to the activity's content view at 1x1 size. Adding a
 * view must happen on the thread that owns the view hierarchy.
 */
package com.sellevo.dr.device;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Adds a 1x1 GL probe view to the activity's content view.
 */
final class GlProbeStarter implements Runnable {
    final Activity activity;

    GlProbeStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The content view is assumed to be a ViewGroup; otherwise the cast throws
        // ClassCastException.
        ViewGroup group = (ViewGroup) DeviceInfo.getContentView(activity);
        // The static reference is set before addView, so that GlInfoPoster can later find and
        // remove the same view.
        DeviceInfo.probeView = new GlProbeView(activity, new GlProbeCallback(this, group));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
        DeviceInfo.probeView.setLayoutParams(params);
        group.addView(DeviceInfo.probeView);
    }
}
