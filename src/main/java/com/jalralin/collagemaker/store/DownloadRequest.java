package com.jalralin.collagemaker.store;

/** One file of a pack download; a ".zip" with unzip set is unpacked into its folder. */
class DownloadRequest {
    final String url;
    final String savePath;
    // Name reported to the download listeners for this file, or null
    final String name;
    final boolean unzip;

    DownloadRequest(String url, String savePath, String name, boolean unzip) {
        this.url = url;
        this.savePath = savePath;
        this.name = name;
        this.unzip = unzip;
    }
}
