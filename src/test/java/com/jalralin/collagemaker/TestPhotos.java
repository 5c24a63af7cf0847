package com.jalralin.collagemaker;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Real JPEG photos for the tests: each one a solid colour, with a black top-left quarter to show its orientation. */
public final class TestPhotos {

    private TestPhotos() {
    }

    public static String jpeg(Context context, String name, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, width / 2f, height / 2f, paint);
        File file = new File(context.getExternalFilesDir("photos"), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Photos of the given colours, 400x300 each. One is decoded here on the calling thread:
     * Robolectric's native runtime sets up its JNI class table on first use, and when the app's
     * decoding threads race to do that the JVM can abort.
     */
    public static ArrayList<String> paths(Context context, int... colors) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            paths.add(jpeg(context, "photo" + i, 400, 300, colors[i]));
        }
        if (!paths.isEmpty()) {
            android.graphics.BitmapFactory.decodeFile(paths.get(0));
        }
        return paths;
    }

    /** A photo of this colour in the device's media store, where the editor's gallery finds it. */
    public static String inGallery(Context context, String name, int color) {
        String path = jpeg(context, name, 400, 300, color);
        org.robolectric.Robolectric.setupContentProvider(
                com.jalralin.collagemaker.activity.PickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return path;
    }
}
