/*
 * Callback pair receiving a chosen folder path and a dismissal.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

public interface FolderPickListener {
    void onFolderPicked(String path);
    void onDismiss();
}
