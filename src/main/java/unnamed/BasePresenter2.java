/*
 * Base presenter for the grid editor, holding the shared collage item from ItemHolder and an
 * EditLayoutHelper. Most edits (flip, rotate, crop mode) change the selected GridImageItem, mark
 * the collage changed and refresh the view. Layout changes turn an aspect ratio into a display
 * rect with ViewUtils.getTrimmedRatioRect, using a 30 dp margin value, then hand it to the layout
 * helper or DisplayRectHolder. initCollage either starts a PhotoGridManager load, which reports
 * back through this presenter's onReady, setTotalCount and onLoaded callbacks, or runs onLoaded's
 * finishing steps itself.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.List;

public abstract class BasePresenter2<V extends IBaseEditView>
    extends BasePresenter<V> implements PhotoGridManager.LoadCallback, EditLayoutHelper.Callback {

  /**
   * Taken from the ItemHolder singleton at construction; isItemReady fetches it again when it is
   * null.
   */
  @NonNull
  protected GridContainerItem itemManager;
  @NonNull
  protected EditLayoutHelper layoutHelper;
  /**
   * Stores what setSize returned in initCollage's load branch. The no-load branch reads the last
   * stored value, which is false until a load has run on this presenter.
   */
  private boolean photoGridLoaded;

  public BasePresenter2() {
    this.itemManager = (GridContainerItem) ItemHolder.getInstance().collageItem;
    // The helper is created with this presenter as its callback, so its layout updates come back
    // to this instance.
    this.layoutHelper = EditLayoutHelper.create(this.context, this);
  }

  /** The grid editor: the view itself, or the editor activity hosting this panel fragment. */
  protected ImageEditView editView() {
    if (view instanceof ImageEditView) {
      return (ImageEditView) view;
    }
    // Any view that is not an ImageEditView must be a Fragment whose host activity is one;
    // otherwise this cast throws ClassCastException.
    return (ImageEditView) ((Fragment) view).getActivity();
  }

  public void processChangedDisplaySize(int width, int height) {
    Logger.debug(getTag(), "processChangedDisplaySize-[width, height]=[" + width + "," + height + "]");
    editView().changeDisplaySize(width, height);
    // A loaded grid takes the new size: each cell is laid out again over its own polygon.
    if (isItemReady() && itemManager.getGridItemCount() > 0) {
      // The polygons are copied from each cell before the grid manager's size changes, so
      // adjustLayout can lay the same shapes out again at the new size. For example, three cells
      // give a three-row array.
      List<GridImageItem> cells = itemManager.getGridItems();
      PointF[][] polygons = new PointF[cells.size()][];
      for (int i = 0; i < cells.size(); i++) {
        polygons[i] = cells.get(i).getLayout().getAllPoints().toArray(new PointF[0]);
      }
      PhotoGridManager.getInstance(context).setSize(width, height);
      ItemAdjustRatioHelper.create(context).adjustLayout(polygons);
      editView().refresh();
    }
  }

  /**
   * f is a width-to-height ratio fitted inside the single preview rect. The result goes to both
   * the layout helper and the shared DisplayRectHolder so both agree on the display area.
   */
  public void zoomTo(float f) {
    Rect rect = ViewUtils.getSinglePreviewRect(this.context);
    Rect rect1 = ViewUtils.getTrimmedRatioRect(rect, f, DensityUtils.dpToPx(
        this.context, 30.0F));
    layoutHelper.updateLayout(rect1);
    DisplayRectHolder.getInstance(this.context).setDisplayRect(rect1);
    editView().refresh();
  }

  /**
   * Editing stays disabled until onLoaded or the no-load branch of initCollage enables it again. A
   * count of exactly 1 selects single-photo mode.
   */
  @Override
  public void setTotalCount(int i) {
    editView().refreshToolbar();
    editView().refreshMenu();
    editView().updateSingleLayout();
    editView().refreshBottomBar();
    editView().onEditStateChanged(false);
    editView().setSinglePhotoMode(i == 1);
  }

  public void flipHorizontal() {
    if (!isItemReady()) {
      return;
    }
    ItemUtils.setChanged(true);
    // degree / 90 % 2 is 0 for 0 or 180 degrees and 1 for 90 or 270, so a quarter-turned item
    // toggles its other flip flag. For example, 90 gives 1.0, which toggles the vertical flag.
    // Angles that are not multiples of 90, such as 45 giving 0.5, also take the else branch.
    float f = itemManager.getSelectedItem().getDegree() / 90F % 2F;
    if (f == 0) {
      itemManager.getSelectedItem().setHFlipped(!itemManager.getSelectedItem().isHFlipped());
    } else {
      itemManager.getSelectedItem().setVFlipped(!itemManager.getSelectedItem().isVFlipped());
    }
    // The bounds are read before any scaling, so both mirror calls use the item's pre-flip centre
    // as their pivot.
    RectF rectf = itemManager.getSelectedItem().getBounds();
    itemManager.scaleSelectedItem(-1.0F, 1.0F);
    itemManager.getSelectedItem().scaleAround(-1.0F, 1.0F, rectf.width() / 2.0F + rectf.left,
        rectf.height() / 2.0F + rectf.top);
    itemManager.setChanged(true);
    itemManager.refreshItem();
    editView().refresh();
  }

  public void flipVertical() {
    if (!isItemReady()) {
      return;
    }
    ItemUtils.setChanged(true);
    // Mirror image of flipHorizontal. At 0 or 180 degrees the vertical flag toggles, and at 90 or
    // 270 the horizontal one does, with the mirror scale applied on the y axis.
    float f = itemManager.getSelectedItem().getDegree() / 90F % 2F;
    if (f == 0) {
      itemManager.getSelectedItem().setVFlipped(!itemManager.getSelectedItem().isVFlipped());
    } else {
      itemManager.getSelectedItem().setHFlipped(!itemManager.getSelectedItem().isHFlipped());
    }
    RectF rectf = itemManager.getSelectedItem().getBounds();
    itemManager.scaleSelectedItem(1.0F, -1.0F);
    itemManager.getSelectedItem().scaleAround(1.0F, -1.0F, rectf.width() / 2.0F + rectf.left,
        rectf.height() / 2.0F + rectf.top);
    itemManager.setChanged(true);
    itemManager.refreshItem();
    editView().refresh();
  }

  /**
   * Because the field is typed GridContainerItem, the instanceof check fails only when the holder
   * has no collage item. Callers then return without editing.
   */
  protected boolean isItemReady() {
    if (itemManager == null) {
      itemManager = (GridContainerItem) ItemHolder.getInstance().collageItem;
    }
    return itemManager instanceof GridContainerItem;
  }

  public void deleteAdjustLayout() {
    int mode;
    GridImageItem graphicsitem = ItemUtils.getCollageSelectedImage();
    // The variable is already typed GridImageItem, so this check only rejects a null selection.
    if (!(graphicsitem instanceof GridImageItem)) {
      Logger.debug(getTag(), "processDeleteAdjustLayout failed: selectedItem is not ImageItem");
      return;
    }
    if (!isItemReady()) {
      return;
    }
    // The selected image is removed first. The template index then resets to 0, and the default
    // layout for the remaining image count is stored and applied.
    ItemUtils.setChanged(true);
    ItemUtils.removeItem(graphicsitem);
    ItemUtils.clearSelection();
    graphicsitem.updateItem();
    itemManager.setTemplateIndex(0);
    // This count is taken after the removal. For example, deleting one of three images gives 2,
    // and the default two-image layout.
    int i = ItemUtils.getGridItemCount();
    int j = LayoutUtils.getDefaultLayoutIndex(i);
    AppPreferences.setLayoutId(this.context, i, j);
    PointF xml[][] = LayoutUtils.getLayoutPoints(j);
    ItemAdjustRatioHelper.create(this.context).adjustLayout(xml);
    // When one or no image remains, single-photo settings are set up. A stored mode other than 7
    // or 1 becomes 1, and the background colour and mode are copied from the false-keyed
    // preferences to the true-keyed ones.
    if (i <= 1) {
      mode = AppPreferences.getPositionMode(this.context, true);
      if (mode != 7 && mode != 1) {
        mode = 1;
      }
      AppPreferences.setBackgroundColor(this.context, AppPreferences.getBackgroundColor(this.context, false), true);
      j = AppPreferences.getBackgroundMode(this.context, false);
      AppPreferences.setBackgroundMode(this.context, j, true);
      // Only background modes 16 and 32 carry a pattern URI, and only mode 1 carries a blur level,
      // so only the matching extra value is copied.
      if (j == 16 || j == 32) {
        AppPreferences.setPatternUri(this.context, AppPreferences.getPatternUri(this.context, false), true);
      } else if (j == 1) {
        AppPreferences.setBlurLevel(this.context, AppPreferences.getBlurLevel(this.context, false), true);
      }
      setCropMode(mode);
      // A new EditLayoutHelper is created here and applied, rather than the layoutHelper field.
      EditLayoutHelper.create(context, this).apply();
    }
    if (ItemUtils.isCollageSingleItem()) {
      editView().updateSingleLayout();
    } else {
      editView().updateGridLayout();
    }
    editView().refresh();
    editView().setSinglePhotoMode(i <= 1);
    editView().setFitOptionVisible(ItemUtils.isCollageSingleItem());
    editView().setLayoutChanged(true);
    // The add button stays enabled while fewer than 18 images remain; for example, 17 enables it
    // and 18 disables it.
    editView().setAddButtonEnabled(i < 18);
    editView().invalidateItems();
  }

  @Override
  public boolean isAdjusting() {
    return false;
  }


  /**
   * Finishes the photo-grid load and returns early once the view is detached. It reports a failed
   * load when the load task gives false. The no-load branch of initCollage repeats these steps and
   * must stay in step with them.
   */
  @Override
  public void onLoaded(boolean flag) {
    if (view == null) {
      return;
    }
    // Template mode always hides the fit option. A single-item collage shows it unless the tattoo
    // fragment is open, and a multi-cell grid hides it and uses the grid layout.
    if (AppConfig.isTemplateMode()) {
      editView().setFitOptionVisible(false);
      editView().updateSingleLayout();
    } else if (ItemUtils.isCollageSingleItem()) {
      editView().setFitOptionVisible(!editView().isFragmentShown(ImageTattooFragment.class));
      editView().updateSingleLayout();
    } else {
      editView().setFitOptionVisible(false);
      editView().updateGridLayout();
    }
    ItemUtils.saveAllItems();
    editView().hideLoading();
    editView().onEditStateChanged(true);
    editView().refreshBackground();
    if (!flag) {
      editView().onPhotoGridNotLoaded();
    }
    // Here the add button depends on the custom sticker count staying under 5, not on the image
    // count.
    editView().setAddButtonEnabled(ItemHolder.getInstance().getCustomStickerCount() < 5);
    editView().refreshLayers();
    editView().restoreLastPanel();
    editView().refresh();
  }

  @Override
  public void onReady(boolean flag) {
    if (view != null) {
      editView().setSinglePhotoMode(flag);
    }
    // flag marks single-photo mode and selects which stored position mode is read. Template mode
    // forces 2, and in single-photo mode any mode other than 7 or 1 becomes 1; for example, a
    // stored 3 becomes 1.
    int j = AppPreferences.getPositionMode(context, flag);
    if (AppConfig.isTemplateMode()) {
      j = 2;
    } else if (flag && j != 7 && j != 1) {
      j = 1;
    }
    Logger
        .debug(getTag(), (new StringBuilder()).append("onPreExecuteLoadPhotoGrid mode = ")
            .append(j)
            .toString());
    // This override runs after the log line, so the logged mode can differ from the one applied.
    if (AppConfig.isPositionModeForced()) {
      j = 2;
    }
    GridContainerItem gridcontaineritem = ItemUtils.getCollageItem();
    // With no collage item, the resolved mode is computed but not applied.
    if (gridcontaineritem != null) {
      gridcontaineritem.setPositionMode(j);
    }
  }

  public void applyRect(Rect rect) {
    // A single-item collage is switched to mode 1, and that mode is saved, before the new rect is
    // laid out.
    if (ItemUtils.isCollageSingleItem() && isItemReady()) {
      setCropMode(1);
      AppPreferences.setPositionMode(context, 1);
    }
    layoutHelper.updateLayout(rect);
    editView().invalidateItems();
  }

  public void applyRectForMode(Rect rect, int i) {
    if (!isItemReady()) {
      return;
    }
    setCropMode(i);
    AppPreferences.setPositionMode(context, i);
    // Template mode always lays out a square (ratio 1) and skips all item-specific work.
    if (AppConfig.isTemplateMode()) {
      Rect rect1 = ViewUtils.getTrimmedRatioRect(rect, 1.0F, DensityUtils.dpToPx(context,
          30.0F));
      layoutHelper.updateLayout(rect1);
      return;
    }
    float f = 1.0F;
    // Mode 7 resets the selected image to the background's rotation and clears both flip flags. It
    // then takes the image's own width-to-height ratio.
    if (i == 7) {
      GridImageItem gridimageitem = ItemUtils.getCollageSelectedImage();
      if (gridimageitem instanceof GridImageItem) {
        gridimageitem.rotateBy(0.0F);
        gridimageitem.rotate(-itemManager.getBackgroundItem().getDegree());
        gridimageitem.setHFlipped(false);
        gridimageitem.setVFlipped(false);
        gridimageitem.refreshBackgroundMatrix();
        itemManager.setChanged(true);
        f = (float) gridimageitem.getWidth() / gridimageitem.getHeight();
        Logger.debug("BaseImagePresenter", "ratio = " + f);
        // A zero or NaN ratio, for example from 0 / 0, falls back to the last saved SingleRatio,
        // which defaults to 1.0. A valid ratio is saved to serve as that fallback later.
        if (f == 0.0F || Float.isNaN(f)) {
          f = AppPreferences.getPreferences(context).getFloat("SingleRatio", 1.0F);
        } else {
          AppPreferences.getPreferences(context).edit().putFloat("SingleRatio", f).apply();
        }
      }
    } else if (i == 1) {
      itemManager.rotateBy(0.0F);
      f = ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
    }
    Rect rect1 = ViewUtils.getTrimmedRatioRect(rect, f, DensityUtils.dpToPx(context, 30F));
    layoutHelper.updateLayout(rect1);
  }

  public void updateRectForMode(Rect rect, int i, float f) {
    // In mode 7 the given f is replaced by the selected image's own ratio. Any other mode saves f
    // as the template ratio before using it.
    if (i == 7) {
      GridImageItem gridimageitem = ItemUtils.getCollageSelectedImage();
      if (gridimageitem instanceof GridImageItem) {
        f = (float) gridimageitem.getWidth() / gridimageitem.getHeight();
        // a quarter-turned item swaps its width and height
        if (gridimageitem.getDegree() % 180.0F != 0.0F) {
          // For example, a 400x300 image at 90 degrees gives 400/300, which inverts to 0.75.
          f = 1.0F / f;
        }
      }
    } else {
      ItemUtils.saveTemplateRatio(context, f, ItemUtils.isCollageSingleItem());
    }
    Rect rect1 = ViewUtils.getTrimmedRatioRect(rect, f, DensityUtils.dpToPx(context, 30F));
    layoutHelper.updateLayout(rect1);
  }

  public void rotate(float f) {
    if (!isItemReady()) {
      return;
    }
    ItemUtils.setChanged(true);
    GridImageItem imageitem = itemManager.getSelectedItem();
    imageitem.rotate2(f);
    // Only an exact 90-degree step rotates the item structurally and can resize the display. Any
    // other angle rotates the item freely around its rotate point.
    if (f == 90F) {
      if (AppConfig.isTemplateMode()) {
        itemManager.refreshBackgroundMatrix();
      }
      imageitem.rotateBy(f);
      itemManager.setItemDegree(imageitem, f);
      // For a single-item collage the whole collage turns too, and the display rect is rebuilt
      // from the rotated image's ratio.
      if (ItemUtils.isCollageSingleItem()) {
        itemManager.rotateBy(f);
        setCropMode(ItemUtils.getPositionMode());
        float f1;
        // For example, an 800x600 image whose degree is now 90 gives 600/800 = 0.75, a portrait
        // display rect.
        if (imageitem.getDegree() % 180F != 0.0F) {
          f1 = (float) imageitem.getHeight() / imageitem.getWidth();
        } else {
          f1 = (float) imageitem.getWidth() / imageitem.getHeight();
        }
        boolean tattooShowing = editView().isFragmentShown(ImageTattooFragment.class);
        Rect rect;
        // While the tattoo fragment is open, its own display rect is used. The new item ratio is
        // then saved and the fit option is hidden.
        if (tattooShowing) {
          rect = ViewUtils.getTattooDisplayRect(context);
        } else {
          rect = ViewUtils.getSinglePreviewRect(context);
        }
        rect = ViewUtils.getTrimmedRatioRect(rect, f1, DensityUtils.dpToPx(context, 30F));
        layoutHelper.updateLayout(rect);
        if (tattooShowing) {
          AppPreferences.setItemRatio(context, ItemUtils.getImageAspectRatio(imageitem));
          editView().setFitOptionVisible(false);
        }
      }
      itemManager.refreshItem();
    } else {
      imageitem.rotateAround(f, imageitem.getRotateX(), imageitem.getRotateY());
    }
    itemManager.setChanged(true);
    editView().refresh();
  }

  public void applyRectWithRatio(Rect rect, float f) {
    // A null rect leaves the layout and the view untouched.
    if (rect == null) {
      return;
    } else {
      layoutHelper.updateLayout(rect);
      editView().refresh();
      return;
    }
  }

  @Override
  public void setProgress(int i) {
    editView().setEditLayoutState(i);
  }

  public void setCropMode(int i) {
    // With no selected item nothing changes, not even the fit option or the layout type.
    GridImageItem gridimageitem = itemManager.getSelectedItem();
    if (gridimageitem == null) {
      return;
    }
    gridimageitem.setPositionMode(i);
    gridimageitem.refreshBackgroundMatrix();
    itemManager.refreshItem();
    itemManager.setChanged(true);
    itemManager.noop(true);
    boolean flag;
    // Mode 7 shows the fit option, resets the foreground mask shape to index 0 and switches to the
    // single layout. Every other mode uses the grid layout.
    if (7 == i) {
      flag = true;
    } else {
      flag = false;
    }
    editView().setFitOptionVisible(flag);
    if (i == 7) {
      itemManager.getForegroundItem().setMaskShapeIndex(0);
      editView().updateSingleLayout();
    } else {
      editView().updateGridLayout();
    }
    editView().refresh();
  }

  public void initCollage(List<String> list, Rect rect, PointF xml[][], ISCropFilter iscropfilter,
      boolean flag, BitmapCache2 bitmapCache) {
    // No store template is passed and the inner flag is fixed to false. The caller's flag becomes
    // flag1, which decides whether the photo grid is loaded.
    initCollage(list, rect, xml, null, iscropfilter, false, flag, bitmapCache);
  }

  public void initCollage(List<String> list, Rect rect, PointF xml[][], StoreTemplateItem storetemplateitem,
      ISCropFilter iscropfilter, boolean flag, boolean flag1, BitmapCache2 bitmapCache) {
    PhotoGridManager photogridmanager = PhotoGridManager.getInstance(this.context);
    float f;
    // The default ratio comes from the store template's image size if one is given. Otherwise it
    // is the saved template ratio, read as single-photo when the list holds exactly one entry.
    if (storetemplateitem != null) {
      ImageSize imagesize = storetemplateitem.imageSize;
      f = (float) imagesize.getWidth() / imagesize.getHeight();
    } else {
      f = ItemUtils.getTemplateRatio(context, list != null && list.size() == 1);
    }
    // non-zero when the ratio comes from the crop filter and only the edit layout is updated
    int i;
    if (AppConfig.isTemplateMode()) {
      i = 0;
      f = 1.0F;
    } else if (list != null && list.size() == 1 && AppPreferences.getPositionMode(context, true) == 7) {
      String s = list.get(0);
      String path;
      // An empty URI string gives an empty path instead of being parsed.
      if (TextUtils.isEmpty(s)) {
        path = "";
      } else {
        path = MediaPathUtils.getPathFromUri(Uri.parse(s));
      }
      ImageSize imagesize1 = com.bumptech.glide.load.f.h(path);
      GridImageItem gridimageitem = ItemUtils.getCollageSelectedImage();
      Logger.debug("BaseImagePresenter", "item=" + gridimageitem + ", path=" + path + ", filter=" + iscropfilter
          + ", size=" + imagesize1);
      // If a crop filter is given but no item is selected, neither branch sets f, so the template
      // ratio is kept.
      if (iscropfilter != null && gridimageitem instanceof GridImageItem) {
        f = iscropfilter.getCropRatio();
        Logger.debug(getTag(),
            "\u5bf9\u539f\u56feCrop\uff0c\u6bd4\u4f8b\u5c31\u662fCrop\u4e4b\u540e\u7684\u5bbd\u9ad8\u6bd4\ncase-\u4ece\u7f16\u8f91\u5230Crop\u754c\u9762\uff0c\u6253\u52fe\u6216\u8005\u6253\u53c9\u56de\u5230\u7f16\u8f91\u9875\u505a\u4e00\u4e9b\u5904\u7406, ratio="
                + f);
        i = 1;
      } else {
        if (iscropfilter == null && !(gridimageitem instanceof GridImageItem)) {
          f = com.bumptech.glide.load.f.a(imagesize1);
          Logger.debug(getTag(),
              "\u83b7\u53d6\u539f\u59cb\u56fe\u7247\u7684\u5bbd\u9ad8\u6bd4\ncase-\u4ece\u9996\u9875\u9009\u4e86\u4e00\u5f20\u56fe\u505a\u539f\u56fe\u6a21\u5f0f, ratio="
                  + f);
        } else if (iscropfilter == null && gridimageitem instanceof GridImageItem) {
          float f1 = (float) gridimageitem.getWidth() / gridimageitem.getHeight();
          // A NaN item ratio, as from a 0x0 item, falls back to the ratio of the image file.
          f = Float.isNaN(f1) ? com.bumptech.glide.load.f.a(imagesize1) : f1;
          Logger.debug(getTag(),
              "\u83b7\u53d6Item\u672c\u8eab\u7684\u5bbd\u9ad8\u6bd4\ncase-\u4ece\u7ed3\u679c\u9875\u8fd4\u56de\u7f16\u8f91\u9875, ratio="
                  + f);
        }
        i = 0;
      }
      // A crop ratio is already final, so only the item or file ratio is inverted for a
      // quarter-turned item.
      if (gridimageitem instanceof GridImageItem && gridimageitem.getDegree() % 180F != 0.0F
          && iscropfilter == null) {
        f = 1.0F / f;
        Logger.debug(getTag(), "1.0F / ratio = " + f);
      }
    } else {
      i = 0;
    }
    Rect rect1 = ViewUtils.getTrimmedRatioRect(rect, f, DensityUtils.dpToPx(context, 30F));
    // In the crop-filter case only the edit layout is updated. Otherwise the rect becomes the
    // shared display rect and the view's display size.
    if (i != 0) {
      layoutHelper.updateLayout(rect1);
    } else {
      DisplayRectHolder.getInstance(context).setDisplayRect(rect1);
      if (view != null) {
        editView().changeDisplaySize(rect1.width(), rect1.height());
      }
    }
    if (flag1) {
      photogridmanager.setCropFilter(iscropfilter);
      // setSize's result is stored and also passed to loadPhotoGrid. Later loads without fetching
      // reuse it in the else branch.
      photoGridLoaded = photogridmanager.setSize(rect1.width(), rect1.height());
      photogridmanager.loadPhotoGrid(list, xml, storetemplateitem, photoGridLoaded, this, flag, bitmapCache);
    } else if (view != null) {
      if (AppConfig.isTemplateMode()) {
        editView().setFitOptionVisible(false);
        editView().updateSingleLayout();
      } else if (ItemUtils.isCollageSingleItem()) {
        ImageEditView imageEditView = editView();
        imageEditView.setFitOptionVisible(!imageEditView.isFragmentShown(ImageTattooFragment.class));
        editView().updateSingleLayout();
      } else {
        editView().setFitOptionVisible(false);
        editView().updateGridLayout();
      }
      ItemUtils.saveAllItems();
      editView().hideLoading();
      editView().onEditStateChanged(true);
      editView().refreshBackground();
      if (!photoGridLoaded) {
        editView().onPhotoGridNotLoaded();
      }
      editView().setAddButtonEnabled(ItemHolder.getInstance().getCustomStickerCount() < 5);
      editView().refreshLayers();
      editView().restoreLastPanel();
      editView().refresh();
    }
  }

}
