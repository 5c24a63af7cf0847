package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (path or uri string) into a list cell at the cell's size.
 */
public class ThumbnailLoader {
    private static final ThumbnailLoader sInstance = new ThumbnailLoader();

    public static ThumbnailLoader getInstance() {
        return sInstance;
    }

    public void load(String path, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext()).load(path).override(width, height).into(imageView);
    }
}
