package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerEraserFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;
import com.jalralin.collagemaker.photoproc.graphicsitems.CustomStickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TimedItem;
import com.jalralin.collagemaker.store.StoreTemplateFragment;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Routes taps, selections and menu clicks on the collage edit screen to fragments, items and view
 * state.
 */
public class ImageEditPresenter extends BasePresenter2<ImageEditView> {

    private void openGalleryForReplace() {
        // Guarded so a second tap does not stack another gallery. Mode 8 with galleryFromEdit set
        // opens the gallery to replace the selected image.
        if (!editView.isFragmentVisible(ImageGalleryFragment.class)) {
            BundleBuilder builder = new BundleBuilder();
            builder.put("Key.Gallery.Mode", 8);
            Bundle bundle = builder.build();
            AppConfig.galleryFromEdit = true;
            editView.setCanvasInteractive(false);
            editView.setSelectedGridItem(null);
            editView.showFragment(ImageGalleryFragment.class, bundle, false, true, true);
        }
    }

    public View.OnClickListener createMenuClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.e7:
                    editView.removeFragment(ImageCollageFragment.class);
                    editView.showGalleryFragment();
                    break;
                case R.id.dk:
                    deleteAdjustLayout();
                    editView.removeSelectedItem();
                    Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的删除按钮");
                    break;
                case R.id.ds:
                    flipHorizontal();
                    EventLogger.log("ImageEdit:Flip");
                    Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮");
                    break;
                case R.id.dt:
                    flipVertical();
                    EventLogger.log("ImageEdit:Flip");
                    Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮");
                    break;
                case R.id.dy:
                    openGalleryForReplace();
                    Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的选图按钮");
                    break;
                case R.id.en: {
                    // rotate
                    if (ItemUtils.hasSelectedGrid() || ItemUtils.isRotationLocked()) {
                        rotate(90f);
                    } else {
                        editView.setCanvasInteractive(false);
                        editView.setSelectedGridItem(null);
                        editView.showFragment(ImageRotateFragment.class, null, false, true, true);
                    }
                }
                EventLogger.log("ImageEdit:Rotate90");
                Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的90度旋转按钮");
                break;
                case R.id.f4: {
                    if (isItemReady()) {
                        GridImageItem mSelectedGridItem = itemManager.getSelectedGridItem();
                        editView.setCanvasInteractive(false);
                        editView.setSelectedGridItem(mSelectedGridItem);

                        // Swap mode and the swapped selection are both set before the redraw, so
                        // the next tap picks the swap target.
                        itemManager.setSwapMode(true);
                        itemManager.setSwapSelected(true);
                        editView.refreshView();
                    }
                }
                Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的交换按钮");
                break;
                case R.id.e2: {
                    ImageItem selectedImageItem = ItemUtils.getSelectedImageItem();
                    if (selectedImageItem != null) {
                        // A moved or rotated image takes its new mode from whether it is on top.
                        // An untouched one toggles: mode 2 becomes 1 and any other mode becomes 2.
                        // onItemDoubleTapped applies the same rule.
                        boolean onTop = selectedImageItem.hasMatrixChanged() ?
                                (ItemUtils.isOnTop()) : (selectedImageItem.getPositionMode() == 2);
                        int mode = onTop ? 1 : 2;
                        selectedImageItem.setPositionMode(mode);
                        selectedImageItem.refreshBackgroundMatrix();
                        editView.setLayoutMode(mode);
                        editView.refreshView();
                    }
                }
                break;
                case R.id.g6: {
                    editView.setCanvasInteractive(true);
                    Logger.debug("TesterLog-Collage", "点击拼图父布局关闭拼图菜单");
                }
                break;
                case R.id.e8: {
                    editView.setCanvasInteractive(false);
                    editView.setSelectedGridItem(null);
                    editView.showFragment(ImageFilterFragment.class, null, false, true, true);
                    break;
                }
                default:
                    break;
            }
        };
    }

    public View.OnClickListener createStickerClickListener() {
        return (View v) -> {
            // Repeated clicks that the filter rejects are dropped before any item changes.
            if (!ClickFilter.isAllowed("sclick:button-click")) {
                return;
            }

            CustomStickerItem stickerItem = ItemUtils.getSelectedCustomSticker();

            // Every button first unfixes the selected custom sticker, even ones that then do
            // nothing to it.
            if (stickerItem != null) {
                stickerItem.setFixed(false);
            }

            switch (v.getId()) {
                case R.id.f0: {
                    editView.setSelectedGridItem(null);
                    editView.setStickerTabVisible(false);
                    editView.setStickerMenuVisible(false);
                    editView.showFragment(ImageCustomStickerFilterFragment.class, null, false, true, true);
                    break;
                }
                case R.id.ex: {
                    if (stickerItem != null) {
                        stickerItem.setVFlipped(!stickerItem.isVFlipped());
                        editView.setState(MotionEvent.ACTION_UP);
                    }
                    break;
                }

                case R.id.ew: {
                    if (stickerItem != null) {
                        stickerItem.setHFlipped(!stickerItem.isHFlipped());
                        editView.setState(MotionEvent.ACTION_UP);
                    }
                    break;
                }

                case R.id.ey: {
                    editView.removeFragment(ImageCollageFragment.class);
                    editView.showCollageMenu();
                    break;
                }

                // The eraser opens only when a custom sticker is selected.
                case R.id.ez: {
                    if (stickerItem != null) {
                        editView.setStickerMenuVisible(false);
                        editView.setStickerTabVisible(false);
                        editView.showFragment(ImageCustomStickerEraserFragment.class, null, false, true, true);
                    }
                    break;
                }

                case R.id.gr: {
                    editView.setStickerMenuVisible(false);
                    editView.setStickerTabVisible(false);
                    ItemUtils.clearSelection();
                    editView.setState(MotionEvent.ACTION_UP);
                    break;
                }

                default:
                    break;
            }

            // The menu is refreshed after every click that passed the filter, including unknown
            // ids.
            editView.refreshMenu();
        };
    }

    public void openFragmentByMenuItem(BaseActivity activity, ImageMenuItem menu) {
        editView.setMenuEnabled(false);
        if (editView.isFragmentShown(ImageCollageFragment.class)) {
            editView.removeFragment(ImageCollageFragment.class);
        }

        // Resolves to -1 when the menu is null, the click is filtered as a repeat, or the menu is
        // disabled, so nothing opens. The menu was already disabled above, and this method never
        // enables it again.
        int id = menu != null && ClickFilter.isAllowed("sclick:button-click") && ItemUtils.isMenuEnabled() ? menu.getId() : -1;

        switch (id) {
            case 18: {
                // Ratio cannot be changed for an abnormity template; the method returns after the
                // toast and skips the switch.
                if (LayoutUtils.isAbnormalTemplate(AppPreferences.getLayoutId(context,
                        ItemUtils.getCurrentLayout()))) {
                    ToastHelper.show(context.getString(R.string.gt), 3000);
                    Logger.debug("ImageEditPresenterImpl", "isAbnormityTemplete when click Ratio, return");
                    return;
                }
                Bundle args6 = new Bundle();
                args6.putString("FRAGMENT_TAG", "ImageRatioFragment");
                editView.showFragment(ImageCollageFragment.class, args6, false, true, true);
                break;
            }
            case 2:// 布局
                Bundle args1 = new Bundle();
                args1.putString("FRAGMENT_TAG", "LayoutFragment");
                editView.showFragment(ImageCollageFragment.class, args1, false, true, true);
                break;
            case 11:// 边框
                Bundle args = new Bundle();
                args.putString("FRAGMENT_TAG", "BorderFragment");
                editView.showFragment(ImageCollageFragment.class, args, false, true, true);
                break;
            case 1:
                editView.showFragment(ImageRatioFragment.class, null, false, true, false);
                break;
            case 14: {
                com.bumptech.glide.load.f.a(activity, StoreTemplateFragment.class, null, R.id.jx, true, true);
            }
            break;
            case 4:
                if (isItemReady()) {
                    Bundle args2 = new Bundle();
                    args2.putString("FRAGMENT_TAG", "ImageBgListFragment");
                    editView.showFragment(ImageBgListFragment.class, args2, false, true, false);
                }
                break;
            case 3:
                editView.showFragment(ImageFilterFragment.class, null, false, true, true);
                break;
            case 12:
                BundleBuilder args3 = new BundleBuilder();
                args3.put("Key.Adjust.Mode", true);
                Bundle bundle3 = args3.build();
                editView.showFragment(ImageFilterFragment.class, bundle3, false, true, true);
                break;
            case 16: {
                ImageItem selectedImageItem = ItemUtils.getSelectedImageItem();
                if (selectedImageItem != null) {
                    // Mode 7 switches the single preview to mode 1, and any other mode switches it
                    // to 7.
                    if (selectedImageItem.getPositionMode() == 7) {
                        applyRectForMode(ViewUtils.getSinglePreviewRect(context), 1);
                        editView.setTemplateMode(7);
                    } else {
                        applyRectForMode(ViewUtils.getSinglePreviewRect(context), 7);
                        editView.setTemplateMode(1);
                    }
                }
                break;
            }
            case 6:
                editView.setSelectedGridItem(null);
                // menu cannot be null here: any id other than -1 came from menu.getId().
                editView.showFragment(ImageTextFragment.class, menu.getArguments(), false, true, true);
                break;
            case 5:
                editView.showFragment(StickerFragment.class, null, true, true, true);
                break;
            case 7:
                editView.showFragment(ImageDoodleFragment.class, null, false, true, true);
                break;
            case 13:
                editView.showFragment(TattooFragment.class, null, true, true, true);
                break;
            case 10:
                // Pro users pick images from the gallery in mode 2. Others either pick a custom
                // sticker, whose result comes back under request code 15 in
                // onActivityResultHandled, or are shown the upgrade menu.
                if (AppConfig.isPro()) {//挑图
                    BundleBuilder args5 = new BundleBuilder();
                    args5.put("Key.Gallery.Mode", 2);
                    Bundle bundle5 = args5.build();
                    editView.showFragment(ImageGalleryFragment.class, bundle5, false, true, true);
                } else {
                    if (AppConfig.isCustomStickerAllowed()) {
                        Intent intent = new Intent(activity, ImageSelectorActivity.class);
                        intent.putExtra("CUSTOM_STICKER", true);
                        activity.startActivityForResult(intent, 15);
                    } else {
                        editView.showUpgradeMenu(true);
                    }
                }
                break;
            case 9: {
                editView.showGalleryFragment();
            }
            break;
            case 8: {
                com.bumptech.glide.load.f.a(activity, ImageFrameFragment.class, null, R.id.ch, true, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The count is taken before filtering, so a smaller list afterwards means some files no longer
     * exist.
     */
    public void updateImageList() {
        if (isItemReady()) {
            ArrayList<String> list = itemManager.getFilePaths();
            int oldCount = list.size();
            MediaPathUtils.filterExistingPaths(list);
            // With every file gone, non-pro users get the exit prompt. Pro users get an empty
            // image list only if there had been images; an already empty list does nothing.
            if (list.size() == 0) {
                if (!AppConfig.isPro()) {
                    editView.showExitPrompt();
                } else {
                    if (oldCount > 0) {
                        editView.showImageList(null, list);
                    }
                }
            } else {
                // The list is only replaced when files were dropped; an unchanged list leaves the
                // view alone.
                if (list.size() < oldCount) {
                    editView.setImageList(list);
                }
            }
        }
    }


    @Override
    public boolean isAdjusting() {
        return false;
    }

    @Override
    public String getTag() {
        return "ImageEditPresenterImpl";
    }

    public void onItemTapped(View parent, GraphicsItem lastItem, GraphicsItem curItem) {
        if (curItem instanceof GridContainerItem) {
            // Tapping the grid right after an emoji clears the selection. Otherwise an empty image
            // slot opens the gallery to fill it.
            if (!(lastItem instanceof EmojiItem)) {
                ImageItem selectedImageItem = ItemUtils.getSelectedImageItem();
                if (selectedImageItem != null && selectedImageItem.isEmpty()) {
                    openGalleryForReplace();
                } else {
                    editView.setCanvasInteractive(true);
                }
            } else {
                ItemUtils.clearSelection();
            }
        } else {
            editView.setCanvasInteractive(false);
        }
        boolean lastIsText = lastItem instanceof TextItem;
        if (!lastIsText && curItem instanceof TextItem) {
            editView.setMode(4);
        }
        if (lastItem != curItem && lastIsText && !(curItem instanceof TextItem)) {
            TextItem textItem = ItemUtils.getSelectedTextItem();
            // drop a text item that is left without valid content
            if (!ItemUtils.hasText(context, textItem)) {
                ItemUtils.deleteItem(textItem);
            }
            if (textItem != null) {
                ItemHolder.getInstance().refresh();
            }
            editView.hideTextOptions();
            editView.hideTextEditor();
            Logger.debug("TesterLog-Text", "单击预览界面取消Text编辑");
        }
        GraphicsItem selectedItem = ItemUtils.getSelectedItem();
        if (curItem instanceof EmojiItem2 && selectedItem != null) {
            selectedItem.setSelected(true);
        }
        // Tapping while the tattoo list is open closes it. The tattoo editor opens only if an
        // emoji item exists and the editor is not already showing.
        if (editView.isFragmentShown(TattooFragment.class)) {
            editView.removeFragment(TattooFragment.class);
            if (ItemUtils.hasEmojiItem() && !editView.isFragmentShown(ImageTattooFragment.class)) {
                editView.showFragment(ImageTattooFragment.class, null, false, true, true);
            }
        }
    }

    public void onItemRemoved(View parent, GraphicsItem item) {
        // Only timed and free items are deleted here; removal of any other item type is ignored.
        final boolean timedItem = (item instanceof TimedItem) || (item instanceof FreeItem);
        if (timedItem) {
            ItemUtils.deleteItem(item);
            ItemUtils.clearSelection();

            editView.hideTextOptions();
            editView.refreshView();
        }
    }

    public void onItemFlipped(View parent, GraphicsItem item) {
        if (isItemReady()) {
            // Only emoji items flip here, and only horizontally. The selection is marked dirty so
            // its frame is redrawn.
            if ((item instanceof EmojiItem2) || (item instanceof EmojiItem)) {
                item.setHFlipped(!item.isHFlipped());
                itemManager.setSelectionDirty(true);
                editView.refreshView();
            }
        }
    }


    public void onItemSwitched(View parent, GraphicsItem lastItem, GraphicsItem selectedItem) {
        if ((lastItem instanceof GridContainerItem)
                && !(selectedItem instanceof GridContainerItem)) {
            // Going from the grid to another item leaves the canvas interactive only when nothing
            // is selected.
            editView.setCanvasInteractive((selectedItem == null));
        } else if ((lastItem instanceof TextItem)
                && ((selectedItem != null) && !(selectedItem instanceof TextItem))) {
            if (selectedItem instanceof GridContainerItem) {
                editView.setTextMenuVisible(editView.isFragmentShown(ImageTextFragment.class));
            }
            editView.hideTextOptions();
        }
        if (selectedItem instanceof EmojiItem2) {
            editView.removeFragment(StickerFragment.class);
        }
        if (selectedItem instanceof EmojiItem) {
            if (editView.isFragmentShown(TattooFragment.class)) {
                editView.removeFragment(TattooFragment.class);
                editView.showFragment(ImageTattooFragment.class, null, false, true, true);
            }
        }
        // While the custom sticker filter is open, the sticker menu and tab keep their state;
        // otherwise they follow whether a custom sticker is selected.
        if (!editView.isFragmentShown(ImageCustomStickerFilterFragment.class)) {
            editView.setStickerMenuVisible(selectedItem instanceof CustomStickerItem);
            editView.setStickerTabVisible(selectedItem instanceof CustomStickerItem);
        }

    }


    public void onItemSelected(View parent, GraphicsItem item) {
        if (item instanceof GridContainerItem) {
            editView.setCanvasInteractive(true);
        } else if (ItemUtils.isCurrentSelection(item)) {
            if (item instanceof TextItem) {
                editView.hideTextOptions();
            } else if (item instanceof CustomStickerItem) {
                if (!editView.isFragmentShown(ImageCustomStickerFilterFragment.class)) {
                    editView.setStickerMenuVisible(false);
                    editView.setStickerTabVisible(false);
                }
            }
            ItemUtils.clearSelection();
        }
    }

    public void onItemUnselected(View parent, GraphicsItem item) {
        // Canvas interaction is turned off unless the item is on top or the grid container is
        // being edited.
        if (!ItemUtils.isOnTop()) {
            final GridContainerItem parentItem = ItemUtils.getGridContainer();
            final boolean disableInteraction = !((parentItem != null) && parentItem.isEditing());

            if (disableInteraction) {
                editView.setCanvasInteractive(false);
            }
        }
    }

    public void onItemSingleTapped(View parent, GraphicsItem item) {
    }

    public void onItemTouched(View parent, GraphicsItem item) {
    }

    /**
     * A double tap on text opens the editor and returns, so none of the image or sticker handling
     * below runs for text.
     */
    public void onItemDoubleTapped(View parent, GraphicsItem lastItem,
                                   GraphicsItem curItem) {
        if (curItem instanceof TextItem) {
            editView.hideTextOptions();//隐藏编辑菜单
            editView.setMode(1);
            Logger.debug("ImageEditPresenterImpl", "对Text双击");
            editView.showTextEditor();
            return;
        }
        if (((curItem instanceof GridContainerItem)
                && !ItemUtils.hasSelectedGrid()) || editView.isFragmentVisible(ImageTattooFragment.class)) {
            Logger.debug("ImageEditPresenterImpl", "TattooFragment DoubleTap");
            if (curItem instanceof EmojiItem) {
                ((EmojiItem) curItem).setLocked3(false);
            }
            ImageItem mainImageItem = ItemUtils.getSelectedImageItem();
            if (mainImageItem != null) {
                // While the tattoo fragment is visible, the position mode is left as is and only
                // the scale ratio is saved.
                final boolean openTattooFragment = editView.isFragmentVisible(ImageTattooFragment.class);
                if (!openTattooFragment) {
                    if (mainImageItem.hasMatrixChanged()) {
                        //移动或旋转过
                        if (ItemUtils.isOnTop()) {
                            mainImageItem.setPositionMode(1);
                        } else {
                            mainImageItem.setPositionMode(2);
                        }
                    } else {
                        if (mainImageItem.getPositionMode() == 2) {
                            mainImageItem.setPositionMode(1);
                        } else {
                            mainImageItem.setPositionMode(2);
                        }
                    }
                }

                // Emoji items that are not locked keep their current state before the background
                // matrix changes.
                for (GraphicsItem item : ItemHolder.getInstance().items) {
                    if (item instanceof EmojiItem) {
                        if (!((EmojiItem) item).isLocked3()) {
                            item.saveState();
                        }
                    }
                }
                mainImageItem.refreshBackgroundMatrix();
                if (openTattooFragment) {
                    AppPreferences.setScaleRatio(context, mainImageItem.getScaleRatio());
                }
                editView.setCanvasInteractive(true);
                editView.refreshView();
            }
        }
        CustomStickerItem customStickerItem = ItemUtils.getSelectedCustomSticker();
        if (customStickerItem != null) {
            if (customStickerItem.isFixed()) {
                customStickerItem.saveState();
                editView.refreshView();
            }
        }
    }


    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        if (requestCode == 15) {
            if (data != null) {
                String path = data.getStringExtra("EXTRA_KEY_FILE_PATH");
                new StickerLoadTask().execute(new String[]{path});
            }
        }
    }

    /**
     * Runs in the order onPreExecute, doInBackground, onPostExecute, so the sticker created in
     * onPreExecute is never null in the later steps. The first path in the params is the only one
     * loaded.
     */
    private class StickerLoadTask extends BaseAsyncTask {
        private CustomStickerItem sticker;

        @Override
        protected Object doInBackground(Object[] params) {
            String[] filePaths = (String[]) params;
            Rect rect = PhotoGridManager.getBounds();
            // The layout size must be set before updateMatrixForCanvas and loadSticker, so the
            // sticker's matrix is computed against the current canvas bounds.
            sticker.setLayoutWidth(rect.width());
            sticker.setLayoutHeight(rect.height());
            sticker.updateMatrixForCanvas();
            return sticker.loadSticker(MediaPathUtils.uriFromPath(filePaths[0]));
        }

        @Override
        protected void onPreExecute() {
            editView.showLoading();
            sticker = new CustomStickerItem();
        }

        @Override
        protected void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            editView.hideLoading();
            // A null or false result only hides the loading view; no item is added and the menus
            // stay as they were.
            if (result != null && result) {
                sticker.saveState();
                ItemHolder.getInstance().addItem(sticker);
                ItemHolder.getInstance().refresh();
                ItemHolder.getInstance().selectItem(sticker);
                ItemUtils.setStickerEditing(true);

                editView.setStickerMenuVisible(true);
                editView.setStickerTabVisible(true);
                // Adding stays possible while fewer than 5 items are held, e.g. 4 items enables
                // the button and 5 disables it.
                editView.setAddButtonEnabled(ItemHolder.getInstance().getItemCount() < 5);
                editView.refreshView();
            }
        }
    }
}
