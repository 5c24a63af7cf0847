package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemBitmapLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Presenter for the filter screen of the collage cells (ImageFilterFragment). Thumbnails start
 * from the selected cell's photo, kept in the editor's image cache under its encoded path; a
 * picked filter goes to the collage item, which applies it to the selected cell or to all cells.
 */
public class ImageGridFilterPresenter extends BasePresenter2<FilterView2> {
    private BitmapCache2 imageLoader;

    @Override
    public String getTag() {
        return "ImageGridFilterPresenter";
    }

    public void setImageLoader(BitmapCache2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** The filter and adjust tabs edit the same FilterType, so switching needs no presenter work. */
    public void setEditMode(int mode) {
    }

    /** Hands the selected cell's thumbnail and current filter to the view, decoding it once. */
    public void createThumbnails() {
        GridImageItem item = ItemUtils.getCollageSelectedImage();
        if (item == null || item.getImageUri() == null) {
            return;
        }
        Uri uri = item.getImageUri();
        String key = uri.getEncodedPath();
        ISGPUFilter filter = item.getGpuFilter();
        Bitmap cached = imageLoader.get(key);
        if (com.bumptech.glide.load.f.b(cached)) {
            view.showThumbnails(imageLoader, key + "_", filter.getGroup(), filter.getFilterType(), cached);
            return;
        }
        int width = context.getResources().getDimensionPixelSize(R.dimen.gh);
        int height = context.getResources().getDimensionPixelSize(R.dimen.gg);
        new ItemBitmapLoader(context, width, height, bitmap -> {
            if (view == null) {
                return;
            }
            if (bitmap == null) {
                view.onRefreshEnd();
                return;
            }
            imageLoader.put(key, bitmap);
            view.showThumbnails(imageLoader, key + "_", filter.getGroup(), filter.getFilterType(), bitmap);
        }).execute(new Uri[]{uri});
    }

    public void applyFilter(int group, FilterType filterType) {
        itemManager.applyFilter((byte) group, filterType);
        view.refresh();
    }

    /** Puts the cell back to no filter (group 0, default FilterType). */
    public void restoreFilter(GridImageItem item) {
        if (item == null) {
            return;
        }
        item.getGpuFilter().setGroup((byte) 0);
        item.getGpuFilter().setFilterType(new FilterType());
        item.applyFilter();
        view.refresh();
    }

    /** While the compare button is held every cell draws its unfiltered photo. */
    public void setShowOriginal(boolean showOriginal) {
        for (GridImageItem item : itemManager.getGridItems()) {
            item.setUseOriginal(showOriginal);
        }
        view.refresh();
    }

    /** Leaving the screen ends a compare that is still held. */
    public void release() {
        setShowOriginal(false);
    }

    public void resume() {
        view.refresh();
    }
}
