package com.jalralin.collagemaker.appdata;

/** The app's content provider for sharing its files (declared in the manifest with @xml/file_paths). */
public class FileProvider extends androidx.core.content.FileProvider {
}
