/*
 * Static helpers over the ItemHolder instance. There are queries that scan `items` or a per-kind
 * list for a kind or flag, accessors for the collage grid container and its cells, bulk changes to
 * each item's editable flag, and reads and writes of collage settings in app preferences. The
 * helpers work on the holder's shared lists in place, so their changes are seen at once by every
 * user of the holder. Collage queries go through getCollageItem, which casts the holder's collage
 * slot and is null with no collage; they then fall back to a neutral value such as false, 0, 1 or
 * null.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PolygonSegment;

public class ItemUtils {
  /**
   * True as soon as one StickerItem in `items` reports isLockedFlag() as false.
   */
  public static boolean hasUnlockedSticker() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof StickerItem) {
        if (!((StickerItem) item).isLockedFlag()) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isCollageSelected() {
    // getCollageItem already casts to GridContainerItem, so this is true exactly when a collage is
    // held.
    return getCollageItem() instanceof GridContainerItem;
  }

  public static boolean isCollageAllItemsValid() {
    GridContainerItem collageItem = getCollageItem();
    return collageItem != null && collageItem.isAllItemsValid();
  }

  public static boolean isPositionMode7() {
    // With no collage the mode is 0, so this is false.
    return getPositionMode() == 7;
  }

  public static void setPendingItem(GraphicsItem pendingItem) {
    ItemHolder.getInstance().pendingItem = pendingItem;
  }

  public static boolean hasSelectedItem() {
    // A selectedIndex of -1 gives false even when a translucent item would be returned as the
    // selection.
    return ItemHolder.getInstance().selectedIndex != -1
        && getSelectedItem() != null;
  }

  public static boolean isCollageSingleItem() {
    GridContainerItem item = getCollageItem();
    return item != null && item.isSingleItem();
  }

  /** The collage holds one photo: the editor shows its single-photo menus. */
  public static boolean isCollageActive() {
    return isCollageSingleItem();
  }

  /**
   * Scans the textItems index rather than `items` and stops at the first text item with the flag;
   * the has*Text queries below work the same way with other flags.
   */
  public static boolean hasTransparentText() {
    List<GraphicsItem> items = getTextItems();
    if (items != null && items.size() > 0) {
      for (GraphicsItem item : items) {
        if (item instanceof TextItem) {
          if (((TextItem) item).isTransparent()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean hasTextBackground() {
    List<GraphicsItem> items = getTextItems();
    if (items != null && items.size() > 0) {
      for (GraphicsItem item : items) {
        if (item instanceof TextItem) {
          if (((TextItem) item).hasBackground()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean hasTextBorder() {
    List<GraphicsItem> items = getTextItems();
    if (items != null && items.size() > 0) {
      for (GraphicsItem item : items) {
        if (item instanceof TextItem) {
          if (((TextItem) item).isBorderEnabled()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean hasTextShadow() {
    List<GraphicsItem> items = getTextItems();
    if (items != null && items.size() > 0) {
      for (GraphicsItem item : items) {
        if (item instanceof TextItem) {
          if (((TextItem) item).isShadowEnabled()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean isCollageForegroundActive() {
    GridContainerItem collageItem = getCollageItem();
    return collageItem != null && collageItem.isForegroundActive();
  }

  public static boolean hasVerticalText() {
    List<GraphicsItem> itemList = getTextItems();
    if (itemList != null && itemList.size() > 0) {
      for (GraphicsItem item : itemList) {
        if (item instanceof TextItem) {
          if (((TextItem) item).isVerticalLayout()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static RectF getLayoutBounds(GraphicsItem item) {
    if (!(item instanceof GridImageItem)) {
      // Null for anything but a grid cell, or for a cell with no polygon layout.
      return null;
    }
    PolygonViewPort viewPort = ((GridImageItem) item).layout;
    return viewPort == null ? null : viewPort.getBounds();
  }

  public static boolean isTextLayoutMode1(GraphicsItem item) {
    return item instanceof TextItem && ((TextItem) item).getLayoutMode() == 1;
  }

  public static void setSelectedItem(GraphicsItem item) {
    // A null item is logged and ignored, and the holder's selection is kept.
    if (item == null) {
      Logger.debug("ItemUtils", "setSelectedItem failed: baseItem == null");
      return;
    }
    ItemHolder.getInstance().selectItem(item);
    GridContainerItem collageItem = getCollageItem();
    // A photo is also selected inside the grid container, so the holder and the container point at
    // the same cell.
    if (item instanceof ImageItem && collageItem instanceof GridContainerItem) {
      collageItem.selectItem(item);
    }
  }

  public static void updateBackgroundSource(GraphicsItem item) {
    GridContainerItem collageItem = getCollageItem();
    // Runs only when the background Uri is absent or its path is among the collage's photo paths.
    if (collageItem instanceof GridContainerItem && !isPathMissing(collageItem)) {
      BackgroundItem backgroundItem = collageItem.getBackgroundItem();
      if (!(backgroundItem instanceof BackgroundItem)) {
        return;
      }
      // a background taken from this item switches to the first grid image
      if (backgroundItem.sourceItem == item && getGridItemCount() > 0) {
        backgroundItem.setSourceItem(getGridImageAt(0));
        // Only a pattern background is prepared again from its new source.
        if (backgroundItem.isPatternMode()) {
          backgroundItem.prepare();
        }
      }
    }
  }

  public static List<GraphicsItem> getItems() {
    return ItemHolder.getInstance().items;
  }

  public static void clearItems() {
    ItemHolder.getInstance().clearItems();
  }

  public static RectF getCollageRect() {
    GridContainerItem item = getCollageItem();
    if (!(item instanceof GridContainerItem)) {
      return null;
    }
    // Mode 7 with one photo uses that cell's own bounds; otherwise the full layout from the
    // origin, so a 1080x1350 layout gives RectF(0, 0, 1080, 1350).
    return item.isSingleItem() && item.positionMode == 7
        ? item.getSelectedItem().getBounds()
        : new RectF(0, 0, item.layoutWidth, item.layoutHeight);
  }

  public static void releaseCollageBitmap() {
    final GridContainerItem item = getCollageItem();
    if (item instanceof GridContainerItem) {
      item.updateItem();
      Logger.debug("ItemUtils", "releaseBitmap");
    }
  }

  public static int getPositionMode() {
    GridContainerItem item = getCollageItem();
    return item != null ? item.getPositionMode() : 0;
  }

  public static void restoreAllItems() {
    // Walks `items` only, so the translucent item, which is never placed there, is not restored or
    // saved.
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      item.restoreState();
    }
  }

  public static void saveAllItems() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      item.saveState();
    }
  }

  public static void addRecentItem(GraphicsItem item) {
    ItemHolder.getInstance().addRecentItem(item);
  }

  public static ShapeItem getSelectedCustomStickerItem() {
    GraphicsItem graphicsItem = ItemHolder.getInstance().getSelectedItem();
    return graphicsItem instanceof ShapeItem ? (ShapeItem) graphicsItem : null;
  }

  public static StickerItem getSelectedEmojiItem() {
    // Returns the selection only when it is a StickerItem, otherwise null.
    GraphicsItem graphicsItem = ItemHolder.getInstance().getSelectedItem();
    return graphicsItem instanceof StickerItem ? (StickerItem) graphicsItem : null;
  }

  public static FreeItem getSelectedFreeItem() {
    GraphicsItem graphicsItem = ItemHolder.getInstance().getSelectedItem();
    return graphicsItem instanceof FreeItem ? (FreeItem) graphicsItem : null;
  }

  public static GridImageItem getCollageSelectedImage() {
    GridContainerItem collageItem = getCollageItem();
    return collageItem != null ? collageItem.getSelectedItem() : null;
  }

  public static void setEditable(boolean editable) {
    // Image and free items keep their flag; every other item takes the given value.
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof ImageItem) {
        continue;
      } else if (item instanceof FreeItem) {
        continue;
      } else {
        item.editable = editable;
      }
    }
  }

  public static void enableEditableExceptStickers() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof StickerItem) {
        continue;
      } else {
        item.editable = true;
      }
    }
  }

  public static void disableEditableExceptCollage() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      // Only the grid container keeps its flag.
      if (!(item instanceof GridContainerItem)) {
        item.editable = false;
      }
    }
  }

  public static void setTextVisible(boolean visible) {
    for (GraphicsItem textItem : ItemHolder.getInstance().textItems) {
      textItem.setVisible(visible);
    }
  }

  // Set by the result page when writing the collage failed.
  private static boolean saveFailed;

  public static void setSaveFailed(boolean failed) {
    saveFailed = failed;
  }

  // Set while a drag or pinch changes the items; the view then keeps a software layer.
  private static boolean busy;

  public static boolean isBusy() {
    return busy;
  }

  public static void setBusy(boolean value) {
    busy = value;
  }

  public static List<GraphicsItem> getHiddenItems() {
    // A new list in draw order; changing it does not touch `items`.
    List<GraphicsItem> hidden = new ArrayList<>();
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (!item.isVisible()) {
        hidden.add(item);
      }
    }
    return hidden;
  }

  // True when the collage has a selected photo for the stickers to be blended on.
  public static boolean hasImageLayer() {
    return getCollageSelectedImage() != null;
  }

  // True when the item's top-right corner is within 30 dp of the right side of its layout.
  public static boolean isNearRightEdge(GraphicsItem item) {
    // For example, if 30 dp gives 90 px in a 1080-wide layout, an x of 1000 gives 1090 > 1080
    // (true) and an x of 950 gives 1040 (false).
    return item.points[2] + DensityUtils.dpToPx(item.context, 30f) > item.getLayoutWidth();
  }

  public static DoodleItem getDoodleItem() {
    // The cast holds because addItem fills the doodle slot only with DoodleItem instances.
    return (DoodleItem) ItemHolder.getInstance().doodleItem;
  }

  public static float getSelectedScaleRatio() {
    GraphicsItem item = getSelectedItem();
    float scale = 1f;
    if (item != null) {
      // With the grid container selected, the scale of its selected cell is used when there is
      // one; with nothing selected the ratio is 1.
      if (item instanceof GridContainerItem && getCollageSelectedImage() != null) {
        scale = getCollageSelectedImage().getScaleRatio();
      } else {
        scale = item.getScaleRatio();
      }
    }
    return scale;
  }

  /** The selected item, typed as the caller's variable (the caller knows its kind). */
  @SuppressWarnings("unchecked")
  public static <T extends GraphicsItem> T getSelectedItem() {
    // A wrong target type fails with ClassCastException at the caller's assignment, not here.
    return (T) ItemHolder.getInstance().getSelectedItem();
  }

  public static TextItem getSelectedText() {
    return ItemHolder.getInstance().getSelectedTextItem();
  }

  public static List<GraphicsItem> getTextItems() {
    return ItemHolder.getInstance().textItems;
  }

  public static TranslucentImageItem getTranslucentItem() {
    return (TranslucentImageItem) ItemHolder.getInstance().translucentItem;
  }

  public static boolean hasStickers() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof StickerItem) {
        return true;
      }
    }
    return false;
  }

  // True when a tattoo is in multiply blend mode: only then does the item view draw its special
  // layers (the multiply layer, and the selected photo laid back over what it clears).
  public static boolean hasSpecialLayers() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof StickerItem && ((StickerItem) item).isBlendMode()) {
        return true;
      }
    }
    return false;
  }

  public static boolean hasDrawableSticker() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      // Needs a sticker that is both editable and reports canDraw.
      if (item instanceof StickerItem && item.isEditable()) {
        if (((StickerItem) item).canDraw()) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean hasStickerPaths() {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof StickerItem) {
        if (((StickerItem) item).hasPaths()) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isPathMissing(GridContainerItem collageItem) {
    // True only when a background Uri exists and its file path is not among the collage's photo
    // paths.
    if (collageItem instanceof GridContainerItem && collageItem.getBackgroundUri() != null) {
      ArrayList<String> filePaths = collageItem.getFilePaths();
      return !filePaths.contains(MediaPathUtils.getPathFromUri(collageItem.getBackgroundUri()));
    }
    return false;
  }

  public static RectF getImageRect(GraphicsItem item) {
    if (!(item instanceof GridImageItem)) {
      return null;
    }
    return ((GridImageItem) item).getBounds2();
  }

  public static List<FreeItem> getFreeItems() {
    return ItemHolder.getInstance().freeItems;
  }

  public static GridContainerItem getCollageItem() {
    return (GridContainerItem) ItemHolder.getInstance().collageItem;
  }

  public static boolean isSelectableItem(GraphicsItem item) {
    // Text counts only outside vertical layout; grid containers, photos and doodles are never
    // selectable here.
    return (item instanceof TextItem && !((TextItem) item).isVerticalLayout())
        || item instanceof EmojiItem2
        || item instanceof StickerItem
        || item instanceof FreeItem
        || item instanceof ShapeItem;
  }

  public static boolean removeItem(GraphicsItem item) {
    boolean removed = false;
    // Reports true for any non-null item, whether or not the holder held it.
    if (item != null) {
      ItemHolder.getInstance().removeItem(item);
      removed = true;
    }
    return removed;
  }

  public static void setTextEditable(boolean editable) {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof TextItem) {
        item.editable = editable;
      }
    }
  }

  public static void setEditableExceptStickers(boolean stickerEventEnable) {
    for (GraphicsItem item : ItemHolder.getInstance().items) {
      if (item instanceof ImageItem) {
        continue;
      } else if (item instanceof FreeItem) {
        continue;
      } else if (item instanceof StickerItem) {
        continue;
      } else {
        // These items are editable only while sticker events are off: true makes them
        // non-editable.
        item.editable = !stickerEventEnable;
      }
    }
  }

  public static ArrayList<String> getFilePaths() {
    GridContainerItem collageItem = getCollageItem();
    return collageItem != null ? collageItem.getFilePaths() : null;
  }

  public static void removeUnlockedStickers() {
    // Iterators allow removal while walking; unlocked stickers are dropped from both `items` and
    // stickerItems.
    Iterator<GraphicsItem> iterator = getItems().iterator();
    while (iterator.hasNext()) {
      GraphicsItem item = iterator.next();
      if (item instanceof StickerItem) {
        if (!((StickerItem) item).isLockedFlag()) {
          iterator.remove();
        }
      }
    }
    iterator = ItemHolder.getInstance().stickerItems.iterator();
    while (iterator.hasNext()) {
      GraphicsItem item = iterator.next();
      if (item instanceof StickerItem) {
        if (!((StickerItem) item).isLockedFlag()) {
          iterator.remove();
        }
      }
    }
  }

  public static boolean isTextChanged(Context context, GraphicsItem item) {
    if (item instanceof TextItem) {
      TextItem textItem = (TextItem) item;
      // True only for non-empty text that differs from the default text.
      return !TextUtils.equals(textItem.getText(), TextItem.getDefaultText(context))
          && !TextUtils.isEmpty(textItem.getText());
    }
    return false;
  }

  /** A frame is on when the collage's frame layer shows a mask shape. */
  public static boolean hasFrame() {
    GridContainerItem item = getCollageItem();
    return item != null && item.getForegroundItem().isMaskVisible();
  }

  public static int getGridItemCount() {
    GridContainerItem item = getCollageItem();
    return item != null ? item.getGridItemCount() : 0;
  }

  public static boolean isOverlayItem(GraphicsItem item) {
    // Unlike isOverlayEditable, StickerItem is not counted as an overlay here.
    return item instanceof TextItem
        || item instanceof EmojiItem2
        || item instanceof FreeItem
        || item instanceof ShapeItem;
  }

  public static boolean isOverlayEditable(GraphicsItem item) {
    return (item instanceof EmojiItem2
        || item instanceof StickerItem
        || item instanceof TextItem
        || item instanceof FreeItem
        || item instanceof ShapeItem) && item.isEditable();
  }

  public static BackgroundItem getCollageBackground() {
    final GridContainerItem collageItem = getCollageItem();
    return collageItem instanceof GridContainerItem ? collageItem.getBackgroundItem() : null;
  }

  public static float getImageAspectRatio(ImageItem item) {
    if (!(item instanceof ImageItem)) {
      return 1;
    }
    float ratio;
    // For example, 4000x3000 gives 1.333, and a 90-degree rotation turns it into 0.75; a zero size
    // falls back to f.a applied to f.h of the file path.
    if (item.imageWidth != 0 && item.imageHeight != 0) {
      ratio = item.imageWidth * 1.0f / item.imageHeight;
    } else {
      Logger.debug("ItemUtils", "item.getWidth() == 0 || item.getHeight() == 0");
      ratio = com.bumptech.glide.load.f.a(
          com.bumptech.glide.load.f.h(MediaPathUtils.getPathFromUri(item.imageUri)));
    }
    if (item.degree % 180 != 0) { // 图片旋转90或270度
      ratio = 1f / ratio;
    }
    return ratio;
  }

  public static List<GridImageItem> getGridImageItems() {
    final GridContainerItem collageItem = getCollageItem();
    return collageItem != null ? collageItem.getGridItems() : null;
  }

  public static float getBorderPercentage(Context context) {
    // A single-photo collage has no border; otherwise the stored value, default 1.
    if (isCollageSingleItem()) {
      return 0;
    } else {
      SharedPreferences pref = AppPreferences.getPreferences(context);
      return pref.getFloat("CollagePercentageBorder", 1);
    }
  }

  public static float getRadiusPercentage(Context context) {
    final int pieceNum = getGridItemCount();
    float radius = 0;
    // Only for 1 to 18 pieces, and zero when the collage holds one photo or the layout for that
    // piece count is special.
    if (pieceNum > 0 && pieceNum <= 18) {
      boolean isSpecial = LayoutUtils.isSpecialLayout(
          AppPreferences.getLayoutId(context, pieceNum));
      radius = !isCollageSingleItem() && !isSpecial
          ? AppPreferences.getPreferences(context).getFloat("CollagePercentageRadius", 0)
          : 0;
    }
    return radius;
  }

  public static float getAbnormalityPercentage(Context context) {
    // A single-photo collage gives 1; otherwise the stored value, default 0.98.
    if (isCollageSingleItem()) {
      return 1;
    }
    SharedPreferences pref = AppPreferences.getPreferences(context);
    float abnormality = pref.getFloat("CollagePercentageAbnormuty", 0.98f);
    return abnormality;
  }

  /**
   * Returns the first segment of the cell's polygon that lies near (x, y). Horizontal segments
   * compare only y and vertical ones (NaN slope) only x, each within 1 px. Other segments use a
   * box around their point of half the segment width plus 1 in x and half its height plus 1 in y.
   * For example, a 40x10 segment at (100, 200) matches x in 79..121 and y in 194..206.
   */
  public static PolygonSegment findSnapPoint(GraphicsItem selectedItem, float x, float y) {
    List<PolygonSegment> list = null;
    if (selectedItem instanceof GridImageItem) {
      PolygonViewPort viewPort = ((GridImageItem) selectedItem).layout;
      if (viewPort != null) {
        list = viewPort.getSegments();
      }
    }
    if (list == null || list.size() <= 0) {
      list = null;
    }
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        PolygonSegment segment = list.get(i);
        float mx = segment.getPoint().x;
        float my = segment.getPoint().y;
        float width = segment.getHeight();
        float height = segment.getWidth();
        if (segment.getSlope() == 0 || segment.isHorizontal()) {
          if (Math.abs(y - my) <= 1f) {
            return segment;
          }
        } else if (Float.isNaN(segment.getSlope()) || segment.isVertical()) {
          if (Math.abs(x - mx) <= 1f) {
            return segment;
          }
        } else {
          if (Math.abs(x - mx) <= height / 2 + 1f
              && Math.abs(y - my) <= width / 2 + 1f) {
            return segment;
          }
        }
      }
    }
    return null;
  }

  public static void saveTemplateRatio(Context context, float ratio, boolean singlePieceMode) {
    if (singlePieceMode) {
      // The key gets AppConfig.getSuffix appended, and single-piece and multi-piece ratios use
      // separate keys.
      AppPreferences.getPreferences(context)
          .edit()
          .putFloat(LogBuilder.newBuilder("SingelTemplateRatioXY").append(AppConfig.getSuffix()).toString(),
              ratio)
          .apply();
    } else {
      AppPreferences.getPreferences(context)
          .edit()
          .putFloat(LogBuilder.newBuilder("TemplateRatioXY").append(AppConfig.getSuffix()).toString(), ratio)
          .apply();
    }
  }

  public static float getTemplateRatio(Context context, boolean singlePieceMode) {
    // With an active foreground frame the ratio is fixed at 1 and preferences are not read.
    if (!isCollageForegroundActive()) {
      if (singlePieceMode) {
        return AppPreferences.getPreferences(context)
            .getFloat(LogBuilder.newBuilder("SingelTemplateRatioXY").append(AppConfig.getSuffix()).toString(),
                1f);
      } else {
        return AppPreferences.getPreferences(context)
            .getFloat(LogBuilder.newBuilder("TemplateRatioXY").append(AppConfig.getSuffix()).toString(), 1f);
      }
    }
    return 1f;
  }

  private static Bitmap placeholderBitmap;

  /** A 1x1 stand-in original that a filter chain holds until the real image is loaded. */
  public static Bitmap getPlaceholderBitmap() {
    // Created on first use and then shared by every later call.
    if (placeholderBitmap == null) {
      placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
    return placeholderBitmap;
  }

  /** Scale for the background blur radius; the blur level alone sets its strength. */
  public static float getBlurRadius(Context context, boolean single) {
    return 1f;
  }

  /** True when the collage uses a special (puzzle) layout for its current piece count. */
  public static boolean hasPuzzleLayout() {
    int count = getGridItemCount();
    // No pieces means no layout id to look up, so false.
    return count > 0 && LayoutUtils.isSpecialLayout(
        AppPreferences.getLayoutId(CollageMakerApplication.getInstance(), count));
  }

  /** The collage's filter is locked, so compare and filter changes are refused. */
  public static boolean isItemLocked() {
    GridContainerItem item = getCollageItem();
    return item != null && item.isFilterLocked();
  }

  /** No in-place filter preview is kept: a filtered cell reloads its image. */
  public static boolean isFilterPreviewMode() {
    return false;
  }

  /** No snap setting is kept, so a save never reports snapping. */
  public static boolean isSnapEnabled() {
    return false;
  }

  /** Locks or unlocks the collage's template layout. */
  public static void setLayoutLocked(boolean locked) {
    GridContainerItem item = getCollageItem();
    if (item != null) {
      item.setLocked4(locked);
    }
  }

  public static void clearSelection() {
    ItemHolder.getInstance().clearSelection();
  }

  public static GridImageItem getGridImageAt(int position) {
    final GridContainerItem collageItem = getCollageItem();
    if (!(collageItem instanceof GridContainerItem)) {
      return null;
    }
    final List<GridImageItem> gridItems = collageItem.getGridItems();
    // Null with no collage or for a position outside 0 to size - 1.
    if (gridItems != null && gridItems.size() > 0 && position >= 0 && position < gridItems.size()) {
      return gridItems.get(position);
    }
    return null;
  }

  public static void setChanged(boolean changed) {
    final GraphicsItem collageItem = getCollageItem();
    // ItemHolder calls this on every add and remove; with no collage the call has no effect.
    if (collageItem instanceof GridContainerItem) {
      ((GridContainerItem) collageItem).changed = changed;
    }
  }

  public static TextItem getOrCreateTextItem(Context context) {
    // Reuses the selected text item. Otherwise a new one gets the default text, the grid bounds as
    // its layout size and its stored style, and is added and selected, so the next call returns
    // it.
    TextItem item = getSelectedText();
    if (item == null) {
      item = new TextItem();
      item.setText(TextItem.getDefaultText(context));
      final Rect bounds = PhotoGridManager.getBounds();
      item.setLayoutWidth(bounds.width());
      item.layoutHeight = bounds.height();
      item.loadFromPreferences();
      ItemHolder.getInstance().addItem(item);
      ItemHolder.getInstance().selectItem(item);
    }
    return item;
  }
}
