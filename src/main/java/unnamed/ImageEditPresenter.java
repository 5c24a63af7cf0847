/*
 * Drives the photo editing screen: it turns clicks, bottom-menu choices and canvas item events
 * into calls on the view, on the item manager and on the ItemUtils and ItemHolder item state. Two
 * click listeners serve the collage cell menu and the custom sticker menu. openFragmentByMenuItem
 * maps menu ids to panels. The onItem* handlers keep canvas interaction, text options and sticker
 * menus in step with the selection. A custom sticker chosen under request code 15 comes back
 * through onActivityResultHandled and is loaded off the UI thread by StickerLoadTask, then added
 * and selected.
 */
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
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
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
 * view, itemManager and context come from the base presenter. In every method here that uses
 * itemManager, the use sits behind a true isItemReady check.
 */
public class ImageEditPresenter extends BasePresenter2<ImageEditView> {

    /**
     * Does nothing while the gallery panel is already shown, so repeated taps never stack a second
     * gallery. Before showing it, the code raises AppConfig.galleryFromEdit, turns canvas
     * interaction off and clears the grid selection, so the collage cannot be edited under the
     * panel. The gallery gets mode 8, while menu item 10 uses mode 2.
     */
    private void openGalleryForReplace() {
        if (!view.isFragmentShown(ImageGalleryFragment.class)) {
            BundleBuilder builder = new BundleBuilder();
            builder.putInt("Key.Gallery.Mode", 8);
            Bundle bundle = builder.build();
            AppConfig.galleryFromEdit = true;
            view.setCanvasInteractive(false);
            view.setSelectedGridItem(null);
            view.showFragment(ImageGalleryFragment.class, bundle, false, true, true);
        }
    }

    /**
     * A single listener serves every cell-menu button and dispatches on the view id. An id with no
     * case falls to default and does nothing.
     */
    public View.OnClickListener createMenuClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.e7:
                    // The collage panel is popped before crop starts, so cropping does not open
                    // with that panel still on the stack.
                    view.popFragment(ImageCollageFragment.class);
                    view.startCropPhoto();
                    break;
                case R.id.dk:
                    // deleteAdjustLayout runs before the selected item is removed, while that
                    // selection still exists.
                    deleteAdjustLayout();
                    view.removeSelectedItem();
                    Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的删除按钮");
                    break;
                case R.id.ds:
                    // Horizontal and vertical flips both log the same "ImageEdit:Flip" event.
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
                    if (!ItemUtils.isCollageSingleItem() || ItemUtils.isCollageForegroundActive()) {
                        rotate(90f);
                    } else {
                        view.setCanvasInteractive(false);
                        view.setSelectedGridItem(null);
                        view.showFragment(ImageRotateFragment.class, null, false, true, true);
                    }
                }
                // These log calls sit after the block, so they run for both rotate branches.
                EventLogger.log("ImageEdit:Rotate90");
                Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的90度旋转按钮");
                break;
                case R.id.f4: {
                    if (isItemReady()) {
                        // The selected cell is handed to the view as the swap source before every
                        // cell is flagged.
                        GridImageItem mSelectedGridItem = itemManager.getSelectedItem();
                        view.setCanvasInteractive(false);
                        view.setSelectedGridItem(mSelectedGridItem);

                        // Every cell is flagged (orange border) before the redraw, so the user
                        // sees which cells a long-press drag can swap with.
                        itemManager.noop(true);
                        itemManager.setItemsFlag(true);
                        view.refresh();
                    }
                }
                Logger.debug("TesterLog-Collage", "点击拼图菜单<交换、镜像、旋转、删除>的交换按钮");
                break;
                case R.id.e2: {
                    // Returns null when no collage image is selected, and then the button does
                    // nothing.
                    ImageItem selectedImageItem = ItemUtils.getCollageSelectedImage();
                    if (selectedImageItem != null) {
                        // A moved or rotated image takes mode 1 in a single-cell collage, else 2.
                        // An untouched one toggles: mode 2 becomes 1 and any other mode becomes 2.
                        // onItemDoubleTapped applies the same rule.
                        boolean onTop = selectedImageItem.hasMatrixChanged() ?
                                (ItemUtils.isCollageSingleItem()) : (selectedImageItem.getPositionMode() == 2);
                        // Worked example: an untouched image in mode 2 gives onTop true and
                        // becomes mode 1. A moved image in a three-cell collage gives
                        // isCollageSingleItem false and becomes mode 2. The background matrix is
                        // rebuilt after the mode change so the redraw uses the new placement.
                        int mode = onTop ? 1 : 2;
                        selectedImageItem.setPositionMode(mode);
                        selectedImageItem.refreshBackgroundMatrix();
                        view.setTemplateMode(mode);
                        view.refresh();
                    }
                }
                break;
                case R.id.g6: {
                    // A tap on the menu's parent layout closes the menu by giving touch control
                    // back to the canvas.
                    view.setCanvasInteractive(true);
                    Logger.debug("TesterLog-Collage", "点击拼图父布局关闭拼图菜单");
                }
                break;
                case R.id.e8: {
                    // Opens the filter panel with no arguments, after turning the canvas off and
                    // clearing the grid selection.
                    view.setCanvasInteractive(false);
                    view.setSelectedGridItem(null);
                    view.showFragment(ImageFilterFragment.class, null, false, true, true);
                    break;
                }
                default:
                    break;
            }
        };
    }

    /**
     * When ClickFilter rejects "sclick:button-click" the click is dropped entirely, refreshMenu
     * included. openFragmentByMenuItem checks the same key.
     */
    public View.OnClickListener createStickerClickListener() {
        return (View v) -> {
            if (!ClickFilter.isAllowed("sclick:button-click")) {
                return;
            }

            // The selected custom sticker is marked not fixed on every accepted click, even for
            // ids that then do nothing.
            ShapeItem stickerItem = ItemUtils.getSelectedCustomStickerItem();

            if (stickerItem != null) {
                stickerItem.setFixed(false);
            }

            switch (v.getId()) {
                // Opens the sticker filter panel whether or not a custom sticker is selected, and
                // hides the sticker tab and menu first.
                case R.id.f0: {
                    view.setSelectedGridItem(null);
                    view.setStickerTabVisible(false);
                    view.updateCustomStickerMenu(false);
                    view.showFragment(ImageCustomStickerFilterFragment.class, null, false, true, true);
                    break;
                }
                case R.id.ex: {
                    if (stickerItem != null) {
                        // Each press toggles the flip, so two presses restore the sticker.
                        // ACTION_UP is passed as the edit layout state, the same value the
                        // deselect branch passes.
                        stickerItem.setVFlipped(!stickerItem.isVFlipped());
                        view.setEditLayoutState(MotionEvent.ACTION_UP);
                    }
                    break;
                }

                case R.id.ew: {
                    if (stickerItem != null) {
                        stickerItem.setHFlipped(!stickerItem.isHFlipped());
                        view.setEditLayoutState(MotionEvent.ACTION_UP);
                    }
                    break;
                }

                case R.id.ey: {
                    // As with photo crop, the collage panel is popped before sticker crop starts.
                    view.popFragment(ImageCollageFragment.class);
                    view.startCropCustomSticker();
                    break;
                }

                case R.id.ez: {
                    // The eraser opens only when a custom sticker is selected, because the panel
                    // works on that selection.
                    if (stickerItem != null) {
                        view.updateCustomStickerMenu(false);
                        view.setStickerTabVisible(false);
                        view.showFragment(ImageCustomStickerEraserFragment.class, null, false, true, true);
                    }
                    break;
                }

                case R.id.gr: {
                    // Closes the sticker menu: it hides the menu and tab, drops every selection
                    // and resets the edit layout state.
                    view.updateCustomStickerMenu(false);
                    view.setStickerTabVisible(false);
                    ItemUtils.clearSelection();
                    view.setEditLayoutState(MotionEvent.ACTION_UP);
                    break;
                }

                default:
                    break;
            }

            // Runs after every accepted click, including unknown ids, so the menu always reflects
            // the new sticker state.
            view.refreshMenu();
        };
    }

    public void openFragmentByMenuItem(BaseActivity activity, ImageMenuItem menu) {
        // The bottom toolbar is disabled before dispatch, and no branch of this method enables it
        // again.
        view.setBottomToolbarEnabled(false);
        if (view.isFragmentShown(ImageCollageFragment.class)) {
            view.popFragment(ImageCollageFragment.class);
        }

        // Worked example: a null menu gives -1 without consulting ClickFilter, because && stops
        // early. A rejected click or a busy ItemUtils also gives -1. Any -1 falls to default and
        // opens nothing.
        int id = menu != null && ClickFilter.isAllowed("sclick:button-click") && !ItemUtils.isBusy() ? menu.getId() : -1;

        switch (id) {
            case 18: {
                // The ratio choice is refused for layouts that LayoutUtils reports as abnormal for
                // the current cell count; a toast shows for 3000 ms and the method returns.
                if (LayoutUtils.isAbnormalTemplate(AppPreferences.getLayoutId(context,
                        ItemUtils.getGridItemCount()))) {
                    CommonUtils.showToastForDuration(context.getString(R.string.gt), 3000);
                    Logger.debug("ImageEditPresenterImpl", "isAbnormityTemplete when click Ratio, return");
                    return;
                }
                Bundle args6 = new Bundle();
                args6.putString("FRAGMENT_TAG", "ImageRatioFragment");
                view.showFragment(ImageCollageFragment.class, args6, false, true, true);
                break;
            }
            case 2:// 布局
                // Layout, border and the ratio of item 18 all open the same collage panel and
                // differ only in the FRAGMENT_TAG argument.
                Bundle args1 = new Bundle();
                args1.putString("FRAGMENT_TAG", "LayoutFragment");
                view.showFragment(ImageCollageFragment.class, args1, false, true, true);
                break;
            case 11:// 边框
                Bundle args = new Bundle();
                args.putString("FRAGMENT_TAG", "BorderFragment");
                view.showFragment(ImageCollageFragment.class, args, false, true, true);
                break;
            case 1:
                // Item 1 shows the ratio panel directly, and unlike most panels here its last flag
                // is false.
                view.showFragment(ImageRatioFragment.class, null, false, true, false);
                break;
            case 14: {
                // Items 14 and 8 open their panels through f.a, each into its own container id,
                // instead of through the view.
                com.bumptech.glide.load.f.a(activity, StoreTemplateFragment.class, null, R.id.jx, true, true);
            }
            break;
            case 4:
                // The background list needs the item manager, so it opens only once items are
                // ready.
                if (isItemReady()) {
                    Bundle args2 = new Bundle();
                    args2.putString("FRAGMENT_TAG", "ImageBgListFragment");
                    view.showFragment(ImageBgListFragment.class, args2, false, true, false);
                }
                break;
            case 3:
                view.showFragment(ImageFilterFragment.class, null, false, true, true);
                break;
            case 12:
                // Item 12 opens the same filter panel as item 3, with Key.Adjust.Mode set true
                // where item 3 passes no arguments.
                BundleBuilder args3 = new BundleBuilder();
                args3.putBoolean("Key.Adjust.Mode", true);
                Bundle bundle3 = args3.build();
                view.showFragment(ImageFilterFragment.class, bundle3, false, true, true);
                break;
            case 16: {
                ImageItem selectedImageItem = ItemUtils.getCollageSelectedImage();
                if (selectedImageItem != null) {
                    // Toggles the selected image between modes 7 and 1 on the single preview rect.
                    // Mode 7 becomes 1, and any other mode becomes 7. The view receives the same
                    // mode.
                    if (selectedImageItem.getPositionMode() == 7) {
                        applyRectForMode(ViewUtils.getSinglePreviewRect(context), 1);
                        view.setTemplateMode(1);
                    } else {
                        applyRectForMode(ViewUtils.getSinglePreviewRect(context), 7);
                        view.setTemplateMode(7);
                    }
                }
                break;
            }
            case 6:
                view.setSelectedGridItem(null);
                // The text panel edits the selected text, so a new one is added when none is.
                ItemUtils.getOrCreateTextItem(context);
                // menu is non-null here, since a null menu would have given id -1.
                view.showFragment(ImageTextFragment.class, menu.getArguments(), false, true, true);
                break;
            case 5:
                // Stickers and tattoos pass true as the first flag, where the other panels pass
                // false.
                view.showFragment(StickerFragment.class, null, true, true, true);
                break;
            case 7:
                view.showFragment(ImageDoodleFragment.class, null, false, true, true);
                break;
            case 13:
                view.showFragment(TattooFragment.class, null, true, true, true);
                break;
            case 10:
                // A pro user gets the gallery in mode 2. Otherwise, if custom stickers are
                // allowed, the image selector starts with CUSTOM_STICKER under request code 15. If
                // neither holds, the upgrade menu shows.
                if (AppConfig.isPro()) {//挑图
                    BundleBuilder args5 = new BundleBuilder();
                    args5.putInt("Key.Gallery.Mode", 2);
                    Bundle bundle5 = args5.build();
                    view.showFragment(ImageGalleryFragment.class, bundle5, false, true, true);
                } else {
                    if (AppConfig.isCustomStickerAllowed()) {
                        Intent intent = new Intent(activity, ImageSelectorActivity.class);
                        intent.putExtra("CUSTOM_STICKER", true);
                        activity.startActivityForResult(intent, 15);
                    } else {
                        view.showUpgradeMenu(true);
                    }
                }
                break;
            case 9: {
                view.startCropPhoto();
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
     * Reconciles the manager's photo paths with the paths that still exist. oldCount is read
     * before filtering so the shrink can be detected. Worked example: 3 paths with 1 missing leave
     * 2, and 2 < 3 reloads the photo list. When all are missing, a non-pro user gets
     * onPhotoGridNotLoaded, while a pro user gets reloadPhotoGrid with the empty list if there
     * were any paths. An unchanged count does nothing.
     */
    public void updateImageList() {
        if (isItemReady()) {
            ArrayList<String> list = itemManager.getFilePaths();
            int oldCount = list.size();
            MediaPathUtils.filterExistingPaths(list);
            if (list.size() == 0) {
                if (!AppConfig.isPro()) {
                    view.onPhotoGridNotLoaded();
                } else {
                    if (oldCount > 0) {
                        view.reloadPhotoGrid(null, list);
                    }
                }
            } else {
                if (list.size() < oldCount) {
                    view.reloadPhotoList(list);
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

    /**
     * A tap on the collage container while the last item was not a sticker opens the replace
     * gallery for an image that is an Android resource, and otherwise enables the canvas. After a
     * sticker, the tap only clears the selection. A tap on anything else turns canvas interaction
     * off.
     */
    public void onItemTapped(View parent, GraphicsItem lastItem, GraphicsItem curItem) {
        if (curItem instanceof GridContainerItem) {
            if (!(lastItem instanceof StickerItem)) {
                ImageItem selectedImageItem = ItemUtils.getCollageSelectedImage();
                if (selectedImageItem != null && selectedImageItem.isAndroidResource()) {
                    openGalleryForReplace();
                } else {
                    view.setCanvasInteractive(true);
                }
            } else {
                ItemUtils.clearSelection();
            }
        } else {
            view.setCanvasInteractive(false);
        }
        boolean lastIsText = lastItem instanceof TextItem;
        // Moving onto a text item from a non-text one switches the tools menu to mode 4.
        if (!lastIsText && curItem instanceof TextItem) {
            view.setToolsMenuMode(4);
        }
        // Leaving a text item for a different non-text item removes that text when ItemUtils
        // reports it unchanged, clears the selection and hides the text options and editor.
        if (lastItem != curItem && lastIsText && !(curItem instanceof TextItem)) {
            TextItem textItem = ItemUtils.getSelectedText();
            // drop a text item that is left without valid content
            if (!ItemUtils.isTextChanged(context, textItem)) {
                ItemUtils.removeItem(textItem);
            }
            if (textItem != null) {
                ItemHolder.getInstance().clearSelection();
            }
            view.hideTextOptions();
            view.hideTextEditor();
            Logger.debug("TesterLog-Text", "单击预览界面取消Text编辑");
        }
        GraphicsItem selectedItem = ItemUtils.getSelectedItem();
        // After a tap on an emoji, the current selection is marked selected again.
        if (curItem instanceof EmojiItem2 && selectedItem != null) {
            selectedItem.setSelected(true);
        }
        // An open tattoo panel is replaced by ImageTattooFragment when stickers exist; with no
        // stickers the panel just closes.
        if (view.isFragmentShown(TattooFragment.class)) {
            view.popFragment(TattooFragment.class);
            if (ItemUtils.hasStickers() && !view.isFragmentShown(ImageTattooFragment.class)) {
                view.showFragment(ImageTattooFragment.class, null, false, true, true);
            }
        }
    }

    public void onItemRemoved(View parent, GraphicsItem item) {
        // Only timed and free items are removed here; any other item type is ignored, with no
        // refresh.
        final boolean timedItem = (item instanceof TimedItem) || (item instanceof FreeItem);
        if (timedItem) {
            ItemUtils.removeItem(item);
            ItemUtils.clearSelection();

            view.hideTextOptions();
            view.refresh();
        }
    }

    public void onItemFlipped(View parent, GraphicsItem item) {
        if (isItemReady()) {
            // Only emoji and sticker items flip, and the manager is marked changed so the flip
            // counts as an edit.
            if ((item instanceof EmojiItem2) || (item instanceof StickerItem)) {
                item.setHFlipped(!item.isHFlipped());
                itemManager.setChanged(true);
                view.refresh();
            }
        }
    }


    public void onItemSwitched(View parent, GraphicsItem lastItem, GraphicsItem selectedItem) {
        // Moving from the container to a non-container item leaves the canvas interactive only
        // when the new selection is null.
        if ((lastItem instanceof GridContainerItem)
                && !(selectedItem instanceof GridContainerItem)) {
            view.setCanvasInteractive((selectedItem == null));
        } else if ((lastItem instanceof TextItem)
                && ((selectedItem != null) && !(selectedItem instanceof TextItem))) {
            if (selectedItem instanceof GridContainerItem) {
                view.setTextMenuVisible(view.isFragmentShown(ImageTextFragment.class));
            }
            view.hideTextOptions();
        }
        // Selecting an emoji closes the sticker panel, and selecting a sticker swaps an open
        // tattoo panel for ImageTattooFragment.
        if (selectedItem instanceof EmojiItem2) {
            view.popFragment(StickerFragment.class);
        }
        if (selectedItem instanceof StickerItem) {
            if (view.isFragmentShown(TattooFragment.class)) {
                view.popFragment(TattooFragment.class);
                view.showFragment(ImageTattooFragment.class, null, false, true, true);
            }
        }
        // While the sticker filter panel is open, the sticker menu and tab keep their state;
        // otherwise both are shown exactly when the new selection is a custom sticker.
        if (!view.isFragmentShown(ImageCustomStickerFilterFragment.class)) {
            view.updateCustomStickerMenu(selectedItem instanceof ShapeItem);
            view.setStickerTabVisible(selectedItem instanceof ShapeItem);
        }

    }


    public void onItemSelected(View parent, GraphicsItem item) {
        // The container enables the canvas. Any other selectable item first has its text options
        // or sticker menu hidden, then every selection is cleared.
        if (item instanceof GridContainerItem) {
            view.setCanvasInteractive(true);
        } else if (ItemUtils.isSelectableItem(item)) {
            if (item instanceof TextItem) {
                view.hideTextOptions();
            } else if (item instanceof ShapeItem) {
                if (!view.isFragmentShown(ImageCustomStickerFilterFragment.class)) {
                    view.updateCustomStickerMenu(false);
                    view.setStickerTabVisible(false);
                }
            }
            ItemUtils.clearSelection();
        }
    }

    public void onItemUnselected(View parent, GraphicsItem item) {
        // Canvas interaction is turned off unless the collage has a single cell or the grid
        // container is editable.
        if (!ItemUtils.isCollageSingleItem()) {
            final GridContainerItem parentItem = ItemUtils.getCollageItem();
            // Worked example: a null container gives disableInteraction true, so the canvas turns
            // off; an editable container leaves it as it was.
            final boolean disableInteraction = !((parentItem != null) && parentItem.isEditable());

            if (disableInteraction) {
                view.setCanvasInteractive(false);
            }
        }
    }

    /**
     * Single taps and touches need no handling here.
     */
    public void onItemSingleTapped(View parent, GraphicsItem item) {
    }

    public void onItemTouched(View parent, GraphicsItem item) {
    }

    public void onItemDoubleTapped(View parent, GraphicsItem lastItem,
                                   GraphicsItem curItem) {
        // Double-tapping text opens the text editor in tools mode 1 and returns, so none of the
        // collage or sticker steps below run.
        if (curItem instanceof TextItem) {
            view.hideTextOptions();//隐藏编辑菜单
            view.setToolsMenuMode(1);
            Logger.debug("ImageEditPresenterImpl", "对Text双击");
            view.showTextEditor();
            return;
        }
        // Runs for a single-cell container or while the tattoo panel is open. The position-mode
        // toggle applies only when that panel is closed, and follows the same rule as the
        // cell-menu button.
        if (((curItem instanceof GridContainerItem)
                && ItemUtils.isCollageSingleItem()) || view.isFragmentShown(ImageTattooFragment.class)) {
            Logger.debug("ImageEditPresenterImpl", "TattooFragment DoubleTap");
            if (curItem instanceof StickerItem) {
                ((StickerItem) curItem).setLocked3(false);
            }
            ImageItem mainImageItem = ItemUtils.getCollageSelectedImage();
            if (mainImageItem != null) {
                final boolean openTattooFragment = view.isFragmentShown(ImageTattooFragment.class);
                if (!openTattooFragment) {
                    if (mainImageItem.hasMatrixChanged()) {
                        //移动或旋转过
                        if (ItemUtils.isCollageSingleItem()) {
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

                // Every sticker whose lock flag is clear saves its state before the background
                // matrix changes.
                for (GraphicsItem item : ItemHolder.getInstance().items) {
                    if (item instanceof StickerItem) {
                        if (!((StickerItem) item).isLockedFlag()) {
                            item.saveState();
                        }
                    }
                }
                mainImageItem.refreshBackgroundMatrix();
                // With the tattoo panel open, the image's scale ratio is stored in preferences
                // after the matrix refresh.
                if (openTattooFragment) {
                    AppPreferences.setScaleRatio(context, mainImageItem.getScaleRatio());
                }
                view.setCanvasInteractive(true);
                view.refresh();
            }
        }
        // Runs after either branch above: a fixed custom sticker saves its state and the canvas
        // redraws.
        ShapeItem customStickerItem = ItemUtils.getSelectedCustomStickerItem();
        if (customStickerItem != null) {
            if (customStickerItem.isFixed()) {
                customStickerItem.saveState();
                view.refresh();
            }
        }
    }


    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Request code 15 is the one the custom-sticker branch of item 10 starts. resultCode is
        // not checked, and a null intent is ignored.
        if (requestCode == 15) {
            if (data != null) {
                String path = data.getStringExtra("EXTRA_KEY_FILE_PATH");
                new StickerLoadTask().execute(new String[]{path});
            }
        }
    }

    /**
     * onPreExecute shows loading and creates the sticker. doInBackground sizes it to the photo
     * grid bounds, updates its matrix and loads the image. onPostExecute hides loading and adds
     * the sticker only on success.
     */
    private class StickerLoadTask extends BaseAsyncTask {
        /**
         * Created in onPreExecute, which must run before doInBackground reads it.
         */
        private ShapeItem sticker;

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[], so the cast holds; only the first path is loaded.
            String[] filePaths = (String[]) params;
            Rect rect = PhotoGridManager.getBounds();
            sticker.setLayoutWidth(rect.width());
            sticker.setLayoutHeight(rect.height());
            sticker.updateMatrixForCanvas();
            return sticker.loadSticker(MediaPathUtils.uriFromPath(filePaths[0]));
        }

        @Override
        protected void onPreExecute() {
            view.showLoading();
            sticker = new ShapeItem();
        }

        @Override
        protected void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            view.hideLoading();
            // A null or false result adds nothing, though loading is hidden either way.
            if (result != null && result) {
                sticker.saveState();
                ItemHolder.getInstance().addItem(sticker);
                ItemHolder.getInstance().clearSelection();
                // The new sticker becomes the only selection and editing is enabled, so its menu
                // and tab can show.
                ItemHolder.getInstance().selectItem(sticker);
                ItemUtils.setEditable(true);

                view.updateCustomStickerMenu(true);
                view.setStickerTabVisible(true);
                // The add button stays enabled while there are fewer than 5 custom stickers; with
                // 5, 5 < 5 is false and it is disabled.
                view.setAddButtonEnabled(ItemHolder.getInstance().getCustomStickerCount() < 5);
                view.refresh();
            }
        }
    }
}
