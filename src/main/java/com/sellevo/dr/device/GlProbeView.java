/*
 * A GLSurfaceView that exists to get a GL surface created, so that GlRenderer can read the
 * renderer string and report it to the listener.
 */
package com.sellevo.dr.device;

import android.content.Context;
import android.opengl.GLSurfaceView;

public final class GlProbeView extends GLSurfaceView {
    private GlRenderer renderer;

    private GlProbeView(Context context) {
        super(context);
    }

    public GlProbeView(Context context, GlInfoListener mGlInfoListener) {
        super(context);
        renderer = new GlRenderer(mGlInfoListener);
        // setRenderer starts the render thread, and the renderer's onSurfaceCreated runs once the
        // attached view has a surface.
        setRenderer(renderer);
    }
}
