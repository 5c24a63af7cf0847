/*
 * Backs a gallery grid with one folder's media list. setItems swaps in a new list and
 * setSelectedPosition marks one cell; both trigger a redraw. getView builds square ImageViews that
 * show either the camera icon or a thumbnail of cell size from MediaThumbnailLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalralin.collagemaker.appdata.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the gallery: the images of the folder that is open, square cells, one of them
 * marked selected. The folder's first cell is the camera.
 */
public class GroupAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final MediaThumbnailLoader mLoader;
    protected final int mCellSize;
    protected String mCurrentFolder;
    protected List<MediaItem> mItems = new ArrayList<>();
    /**
     * -1 matches no position, so no cell starts selected.
     */
    protected int mSelectedPosition = -1;

    public GroupAdapter(Context context, MediaThumbnailLoader loader, int cellSize) {
        mContext = context;
        mLoader = loader;
        mCellSize = cellSize;
    }

    /** Shows the given folder's images; null items show an empty grid. */
    public void setItems(String folder, List<MediaItem> items) {
        mCurrentFolder = folder;
        // A null list becomes an empty one, so getCount and getView never see null; a non-null
        // list is stored as given.
        mItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public String getCurrentFolder() {
        return mCurrentFolder;
    }

    public List<MediaItem> getCurrentItems() {
        return mItems;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /** Position of the first image that lies in the given folder, 0 when none does. */
    public int getGroupPosition(String group) {
        for (int i = 0; i < mItems.size(); i++) {
            // Compares each path's parent directory exactly with group; for example, /a/b/c.jpg
            // matches group /a/b. A miss returns 0, the same as a match at the first cell.
            String parent = new File(mItems.get(i).getPath()).getParent();
            if (group.equals(parent)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; only a new view gets the crop scale type and square
        // mCellSize layout.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
        }
        // Selection is set on every bind, because a recycled view still carries the previous
        // cell's state.
        imageView.setSelected(position == mSelectedPosition);
        // Uses an identity check, so only the shared CAMERA instance gets the icon and skips
        // thumbnail loading.
        if (mItems.get(position) == MediaItem.CAMERA) {
            imageView.setImageResource(android.R.drawable.ic_menu_camera);
            return imageView;
        }
        mLoader.loadThumbnail(mItems.get(position).getPath(), imageView, mCellSize, mCellSize);
        return imageView;
    }
}
