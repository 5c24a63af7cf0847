/*
 * Fetches url with HttpURLConnection and streams the body into savePath, creating the parent
 * folders first. While bytes arrive, the callback gets percent progress if the length is known. It
 * then gets onSuccess with the path once the file is closed, or onFailure with the HTTP status for
 * a non-200 answer or with -1 for any thrown exception. It runs on whatever thread executes it,
 * and the callbacks are called on that thread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one file with an HTTP GET to savePath, reporting through a FileDownloader.Callback. */
public class FileDownloadTask implements Runnable {
    private final String url;
    private final String savePath;
    private final FileDownloader.Callback callback;

    public FileDownloadTask(String url, String savePath, FileDownloader.Callback callback) {
        this.url = url;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // The request is sent here; a non-200 status returns before any file is made.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(code, new java.io.IOException("HTTP " + code + " " + url));
                return;
            }
            // This is -1 when the server sends no length, which turns off progress reports.
            long total = connection.getContentLengthLong();
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is multiplied before dividing, in long: 8192 of 16384 bytes gives
                        // 819200 / 16384 = 50.
                        callback.onProgress((int) (done * 100 / total));
                    }
                }
            }
            callback.onSuccess(savePath);
        } catch (Exception e) {
            callback.onFailure(-1, e);
        } finally {
            // Runs on every path, including the early return for an HTTP error.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
