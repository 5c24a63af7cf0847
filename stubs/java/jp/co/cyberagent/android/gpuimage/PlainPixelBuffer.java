package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for GPUImage 2.1.0's PixelBuffer, the off-screen EGL surface the filters are drawn
 * on. Robolectric has no EGL/GLES device, so nothing is drawn here: the renderer is kept but
 * never run, and getBitmap gives no picture (null). The app's filter code then keeps the
 * unfiltered photo; the chosen filter stays recorded on the item.
 */
public class PlainPixelBuffer {
    private GLSurfaceView.Renderer renderer;

    public PlainPixelBuffer(int width, int height) {
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /** No GL, so no rendered picture. */
    public Bitmap getBitmap() {
        return null;
    }

    public void destroy() {
        renderer = null;
    }
}
