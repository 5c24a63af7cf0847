package unnamed;

/** Callback of a FileDownloadTask. */
public final class FileDownloader {
    private FileDownloader() {
    }

    public interface Callback {
        void onProgress(int progress);

        // path: the saved file
        void onSuccess(Object path);

        void onFailure(int code, Exception e);
    }
}
