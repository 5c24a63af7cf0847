package com.jalralin.collagemaker.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * One-time GPU probe: a tiny GL surface that reads the renderer name once its GL context exists
 * and reports back with a handler message whose obj is this view.
 */
public class GpuTestView extends GLSurfaceView {
    private volatile String mGpuModel;

    public GpuTestView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    /** Starts the probe; message `what` arrives once getGpuModel() holds the answer. */
    public void runTest(final Handler handler, final int what) {
        setRenderer(new Renderer() {
            private boolean mReported;

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                mGpuModel = GLES20.glGetString(GLES20.GL_RENDERER);
                if (!mReported) {
                    mReported = true;
                    handler.obtainMessage(what, GpuTestView.this).sendToTarget();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public String getGpuModel() {
        return mGpuModel;
    }
}
