package com.sellevo.dr.device;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderer implements GLSurfaceView.Renderer {
    private GlInfoListener listener;
    private StringBuffer info;

    public GlRenderer(GlInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        // This method is intentionally left empty - no rendering needed
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // This method is intentionally left empty - no rendering needed
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        info = new StringBuffer();
        info.append(gl10.glGetString(GL10.GL_RENDERER));
        listener.onInfo(info.toString());
    }
}
