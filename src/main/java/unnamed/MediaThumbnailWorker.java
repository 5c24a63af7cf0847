package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.baseutils.utils.thumbnail.ThumbnailDecoder;

/** Worker of the gallery: a key is a media file path, decoded sampled down to the cell size. */
public class MediaThumbnailWorker extends ThumbnailWorker {

    public MediaThumbnailWorker(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String path, int width, int height) {
        return ThumbnailDecoder.decodeSampled(path, width, height);
    }
}
