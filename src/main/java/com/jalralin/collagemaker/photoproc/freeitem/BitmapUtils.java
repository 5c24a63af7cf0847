package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.bumptech.glide.load.f;

import org.xmlpull.v1.XmlPullParser;

/**
 * Bitmap and preset helpers of the free collage.
 */
public class BitmapUtils {

    /**
     * Reads the first n <item xRatio yRatio sizeRatio rotation/> entries of a free-layout preset
     * (R.xml.b..p), in document order. Missing entries stay at 0.
     */
    public static ItemParams[] loadItemParams(Context context, int xmlRes, int n) {
        ItemParams[] params = new ItemParams[n];
        for (int i = 0; i < n; i++) {
            params[i] = new ItemParams();
        }
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            int i = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && i < n; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    ItemParams p = params[i++];
                    p.xRatio = parser.getAttributeFloatValue(null, "xRatio", 0.5f);
                    p.yRatio = parser.getAttributeFloatValue(null, "yRatio", 0.5f);
                    p.sizeRatio = parser.getAttributeFloatValue(null, "sizeRatio", 0.5f);
                    p.rotation = parser.getAttributeIntValue(null, "rotation", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return params;
    }

    /** Decodes a file at about reqWidth x reqHeight; options gets the sample size used. */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = f.a(reqWidth, reqHeight, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a file at least reqWidth wide where the sampling allows, the longer side at most
     * maxSize, turned upright by its EXIF rotation.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, BitmapFactory.Options options, int maxSize) {
        if (path == null) {
            return null;
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int rotation = getRotation(path);
        int side = (rotation % 180 == 0) ? w : h;
        int sample = 1;
        while (side / (sample * 2) >= reqWidth || Math.max(w, h) / sample > maxSize) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return rotation != 0 ? rotateBitmap(bitmap, rotation) : bitmap;
    }

    /** EXIF rotation of a file in degrees. */
    public static int getRotation(String path) {
        return f.f(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return f.a(bitmap, degrees);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        return f.a(bitmap, matrix);
    }
}
