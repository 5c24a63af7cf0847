/*
 * Drives the free collage editor. Gesture callbacks from the canvas open or close the per-photo
 * menu, the menu listener crops, filters or flips the selected photo, and photos can be added or
 * deleted. Added and deleted photos are kept in step across the activity's item list and the
 * FreeItemManager singleton's file paths and count. Most actions end with view.invalidateItems so
 * the canvas redraws.
 */
package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.photoproc.freeitem.DataItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemLoader;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Presenter of the free collage editor: reacts to taps on the items and to the per-photo menu
 * (crop, filter, flips), and adds or deletes photos.
 */
public class ImageFreePresenter extends ImageFreeBasePresenter<ImageFreeView> {
    /** At most this many photos are on the canvas. */
    private static final int MAX_PHOTOS = 15;

    public ImageFreePresenter(ImageFreeActivity activity) {
        super(activity);
    }

    /** Handles the per-photo menu: crop, filter, flip horizontally/vertically and its mask. */
    public View.OnClickListener getClickListener() {
        // Crop and filter open their screens and then fall through to close the menu. The flip
        // buttons return early, so the menu stays open. When no photo is selected, a flip click
        // fails its check and only closes the menu.
        return v -> {
            int id = v.getId();
            FreeItem item = ItemUtils.getSelectedFreeItem();
            if (id == R.id.e7) {
                view.showCropActivity();
            } else if (id == R.id.e8) {
                view.showFragment(FreeFilterFragment.class, null, true, true, true);
            } else if ((id == R.id.ds || id == R.id.dt) && item != null) {
                if (id == R.id.ds) {
                    item.setHFlipped(!item.isHFlipped());
                } else {
                    item.setVFlipped(!item.isVFlipped());
                }
                view.invalidateItems();
                return;
            }
            view.onMenuClose(false);
        };
    }

    public void onLoadFinished() {
        refreshFreeItem();
        view.invalidateItems();
    }

    /** Back from the result page the menu starts closed. */
    public void onResumeState(boolean fromResultPage) {
        if (fromResultPage) {
            view.onMenuClose(false);
        }
    }

    /** Adds the picked photos, up to 15 in all, and lays them out at random places. */
    public void addImagePaths(ArrayList<String> paths) {
        ArrayList<DataItem> all = activity.getItemList();
        if (all == null) {
            return;
        }
        FreeItemManager manager = FreeItemManager.getInstance();
        // The manager's own list is reused when it exists, so new paths are appended to it;
        // otherwise a fresh list is started.
        ArrayList<String> filePaths = manager.getFilePaths() != null ? manager.getFilePaths() : new ArrayList<>();
        ArrayList<DataItem> added = new ArrayList<>();
        for (String path : paths) {
            // The cap counts photos already on the canvas. With 13 present and 5 picked, only the
            // first 2 are added and the other 3 are dropped without notice.
            if (all.size() >= MAX_PHOTOS) {
                break;
            }
            DataItem item = new DataItem(path);
            all.add(item);
            added.add(item);
            filePaths.add(path);
        }
        manager.setFilePaths(filePaths);
        manager.setItems(all);
        manager.setCount(all.size());
        // Only the newly added items go to the activity; photos already on the canvas are not
        // passed again.
        activity.updateItems(added);
    }

    public void onSingleTap(View v, GraphicsItem primary, GraphicsItem touching) {
        // A tap opens the photo menu only on a photo that is already selected; any other tap
        // closes it.
        if (touching instanceof FreeItem && touching.selected) {
            view.showFreeMenu();
        } else {
            view.onMenuClose(false);
        }
        view.invalidateItems();
    }

    public void onTouchDown(View v, GraphicsItem primary, GraphicsItem touching) {
        // Touching an item other than the current one closes the menu, while a touch on the
        // current item leaves it open.
        if (primary != touching) {
            view.onMenuClose(false);
        }
    }

    public void onDoubleTap(View v, GraphicsItem primary, GraphicsItem touching) {
        if (touching instanceof TextItem) {
            view.postMenuEvent(6);
        }
    }

    public void onLongPress(View v, GraphicsItem item) {
        view.onMenuClose(false);
    }

    /** The edit button of a text opens the text panel. */
    public void onEditItem(View v, GraphicsItem item) {
        if (item instanceof TextItem) {
            view.postMenuEvent(6);
        }
    }

    public void onMirrorItem(View v, GraphicsItem item) {
        if (item != null) {
            item.setHFlipped(!item.isHFlipped());
            view.invalidateItems();
        }
    }

    /** Removes the item; a photo also leaves the photo lists. */
    public void onDeleteItem(View v, GraphicsItem item) {
        view.onMenuClose(false);
        ItemUtils.removeItem(item);
        if (item instanceof FreeItem) {
            DataItem dataItem = ((FreeItem) item).getDataItem();
            FreeItemManager manager = FreeItemManager.getInstance();
            // Each list is null-checked on its own. The count is read from the activity's list
            // after the removal and falls back to 0 when that list is absent.
            if (activity.getItemList() != null) {
                activity.getItemList().remove(dataItem);
            }
            if (manager.getFilePaths() != null) {
                manager.getFilePaths().remove(dataItem.getPath());
            }
            manager.setCount(activity.getItemList() != null ? activity.getItemList().size() : 0);
            // The deleted photo's bitmap is recycled through the loader, but only when the
            // activity has one.
            FreeItemLoader loader = activity.getFreeController();
            if (loader != null) {
                loader.recycleItemBitmap(dataItem);
            }
        }
        view.invalidateItems();
    }
}
