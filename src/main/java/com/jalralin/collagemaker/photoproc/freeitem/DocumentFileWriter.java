package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes where java.io may not (Android 4.4 removable storage): through the media provider.
 */
public class DocumentFileWriter {
    private final ContentResolver resolver;
    private final File file;

    public DocumentFileWriter(ContentResolver resolver, File file) {
        this.resolver = resolver;
        this.file = file;
    }

    /** Creates the folder by inserting a placeholder file into it and deleting that again. */
    public void createDirectory() throws IOException {
        File probe = new File(file, ".probe");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, probe.getAbsolutePath());
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
        if (uri == null) {
            throw new IOException("cannot create " + file);
        }
        resolver.delete(uri, null, null);
        if (!file.isDirectory()) {
            throw new IOException("cannot create " + file);
        }
    }

    /** A stream to the file through the media provider, or null. */
    public OutputStream openOutputStream() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? null : resolver.openOutputStream(uri);
    }
}
