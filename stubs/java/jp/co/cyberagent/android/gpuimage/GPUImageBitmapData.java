package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the bitmap-data calls of the app's GPUImage native library (copy, replace and
 * release of a bitmap's pixels outside the Java heap). The served GPUImage 2.1.0
 * GPUImageNativeLibrary has no such calls and loads a device-only native library, so here the
 * pixels are kept in Java buffers under a handle.
 */
public class GPUImageBitmapData {
    private static final Map<Long, ByteBuffer> sBuffers = new HashMap<>();
    private static long sNextHandle = 1;

    /** Copies the first byteCount bytes of the bitmap's pixels; returns their handle. */
    public static synchronized long copyBitmapData(Bitmap bitmap, int byteCount) {
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        bitmap.copyPixelsToBuffer(buffer);
        sBuffers.put(sNextHandle, buffer);
        return sNextHandle++;
    }

    /** Writes the pixels kept under handle back into the (mutable) bitmap. */
    public static synchronized void replaceBitmapData(Bitmap bitmap, long handle, int byteCount) {
        ByteBuffer buffer = sBuffers.get(handle);
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }

    public static synchronized void releaseBitmapData(long handle) {
        sBuffers.remove(handle);
    }
}
