/*
 * Keeps all graphics items of the editor in one lazily created, process-wide instance. `items`
 * holds draw and selection order. Per-kind lists (text, emoji, sticker, free, shape) and single
 * slots (doodle, collage, translucent) index the same objects by kind, and addItem and removeItem
 * update both sides and mark the collage changed. Selection is an index into `items`, so each
 * removal or reorder rebuilds selectedIndex from the item it pointed at. A translucent item is
 * kept out of `items` but, while set, is returned as the selected item ahead of the index.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import unnamed.Logger;
import unnamed.StickerBitmapLoader;

public class ItemHolder {
  private static ItemHolder mItemHolder;
  /**
   * -1 means nothing in `items` is selected; any other value is an index into `items`.
   */
  public int selectedIndex = -1;
  public List<GraphicsItem> items = new ArrayList<>();
  public List<GraphicsItem> textItems = new ArrayList<>();
  public List<GraphicsItem> emojiItems = new ArrayList<>();
  public List<FreeItem> freeItems = new ArrayList<>();
  public List<GraphicsItem> stickerItems = new ArrayList<>();
  public List<GraphicsItem> recentItems = new ArrayList<>();
  public List<ShapeItem> customStickerItems = new ArrayList<>();
  /** Items queued for removal; the grid editor drops them before it rebuilds the grid. */
  public List<GraphicsItem> removedItems = new ArrayList<>();
  public GraphicsItem doodleItem;
  public GraphicsItem collageItem;
  public GraphicsItem translucentItem;
  public GraphicsItem pendingItem;

  private ItemHolder() {
  }

  public static ItemHolder getInstance() {
    if (mItemHolder == null) {
      // The second null check inside the lock stops two threads that both saw null from building
      // two holders.
      synchronized (ItemHolder.class) {
        if (mItemHolder == null) {
          mItemHolder = new ItemHolder();
          Logger.debug("ItemHolder", "getInstance");
        }
      }
    }

    return mItemHolder;
  }

  /**
   * The kind lists are tested in order and only the first matching list or slot is filled.
   */
  public void addItem(GraphicsItem item) {
    if (item instanceof TextItem) {
      textItems.add(item);
    } else if (item instanceof EmojiItem2) {
      emojiItems.add(item);
    } else if (item instanceof StickerItem) {
      stickerItems.add(item);
    } else if (item instanceof DoodleItem) {
      doodleItem = item;
    } else if (item instanceof FreeItem) {
      freeItems.add((FreeItem) item);
    } else if (item instanceof ShapeItem) {
      customStickerItems.add((ShapeItem) item);
    }

    // A grid container goes to the bottom of the draw order: index 0, or index 1 when a grid
    // already sits at 0. For example, [A, B] plus grid G gives [G, A, B], and a second grid H then
    // gives [G, H, A, B]. A translucent item only fills its slot; anything else is appended on
    // top.
    if (item instanceof GridContainerItem) {
      collageItem = item;
      if (items.size() < 1 || !(items.get(0) instanceof GridContainerItem)) {
        items.add(0, item);
      } else {
        items.add(1, item);
      }
    } else if (item instanceof TranslucentImageItem) {
      translucentItem = item;
    } else {
      items.add(item);
    }

    ItemUtils.setChanged(true);
  }

  /** Puts the doodle layer among the drawn items once; without a doodle there is nothing to add. */
  public void addDoodleItem(GraphicsItem item) {
    if (item != null && !items.contains(item)) {
      addItem(item);
    }
  }

  /**
   * Only emoji and text items are accepted; any other kind throws before anything is added.
   */
  public void addRecentItem(GraphicsItem item) {
    if (item instanceof EmojiItem2 || item instanceof TextItem) {
      addItem(item);
      recentItems.add(item);
    } else {
      throw new IllegalArgumentException("item must be EmojiItem or TextItem");
    }
  }

  /**
   * Unlike getSelectedItem, this ignores the translucent item and returns the raw index target, so
   * a removal can find where that item moved.
   */
  private GraphicsItem getIndexedItem() {
    return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
  }

  public void removeFreeItems() {
    Logger.debug("ItemHolder", "deleteFreeItems");
    GraphicsItem selectedItem = getSelectedItem();
    GraphicsItem indexedItem = getIndexedItem();

    // If the selected item is a free item, selection is cleared; otherwise the index is rebuilt
    // below. For example, [G, F1, T] with index 2 (T) becomes [G, T] with index 1.
    for (FreeItem item : freeItems) {
      if (item == selectedItem) {
        selectedIndex = -1;
        break;
      }
    }

    items.removeAll(freeItems);
    freeItems.clear();
    if (indexedItem != null && selectedIndex != -1) {
      selectedIndex = items.indexOf(indexedItem);
    }
  }

  public void removeItem(GraphicsItem item) {
    Logger.debug("ItemHolder", "deleteItem:" + item);
    GraphicsItem selectedItem = getSelectedItem();
    GraphicsItem indexedItem = getIndexedItem();

    if (item instanceof TextItem) {
      textItems.remove(item);
    } else if (item instanceof EmojiItem2) {
      emojiItems.remove(item);
    } else if (item instanceof FreeItem) {
      freeItems.remove(item);
    } else if (item instanceof StickerItem) {
      stickerItems.remove(item);
    } else if (item instanceof ShapeItem) {
      customStickerItems.remove(item);
    } else if (item instanceof TranslucentImageItem) {
      translucentItem = null;
    } else if (item instanceof DoodleItem) {
      doodleItem = null;
    } else if (item instanceof ImageItem) {
      // A photo is also dropped from the grid container's cells.
      if (collageItem instanceof GridContainerItem) {
        ((GridContainerItem) collageItem).removeItem(item);
      }
    }

    // Removing the selected item clears the selection; otherwise the index is pointed back at its
    // old item, which may have moved down by one.
    if (item == selectedItem) {
      selectedIndex = -1;
    }

    items.remove(item);
    if (indexedItem != null && selectedIndex != -1) {
      selectedIndex = items.indexOf(indexedItem);
    }
    ItemUtils.setChanged(true);
  }

  public ImageItem getSelectedImageItem() {
    GraphicsItem selectedItem = getSelectedItem();
    // Non-null only while the grid container itself is selected; the result is the cell selected
    // inside it.
    return selectedItem instanceof GridContainerItem
        ? ((GridContainerItem) selectedItem).getSelectedItem() : null;
  }

  public GraphicsItem getSelectedItem() {
    // The translucent item wins whenever it is set, whatever selectedIndex holds.
    if (translucentItem != null) {
      return translucentItem;
    } else if (selectedIndex != -1 && selectedIndex >= 0 && selectedIndex < items.size()) {
      return items.get(selectedIndex);
    } else {
      return null;
    }
  }

  public TextItem getSelectedTextItem() {
    GraphicsItem selectedItem = getSelectedItem();
    return selectedItem instanceof TextItem ? (TextItem) selectedItem : null;
  }

  public void removeStickers() {
    // Stickers stay in `items` and keep drawing; they are only made non-editable and locked before
    // the stickerItems index is emptied.
    for (GraphicsItem item : stickerItems) {
      if (item instanceof StickerItem) {
        item.editable = false;
        ((StickerItem) item).setLockedFlag(true);
      }
    }
    stickerItems.clear();
  }

  public void clearSelection() {
    selectedIndex = -1;

    for (GraphicsItem item : items) {
      item.setSelected(false);
    }

    // The cast holds because addItem stores only grid containers in this slot.
    GridContainerItem collage = (GridContainerItem) collageItem;
    if (collage != null) {
      collage.resetSelectedIndex();
    }
  }

  public void setTextEditable(boolean editable) {
    for (GraphicsItem item : items) {
      if (item instanceof TextItem) {
        item.editable = editable;
      }
    }
  }

  public void bringToFront(GraphicsItem item) {
    if (item == null) {
      return;
    }

    GraphicsItem selectedItem = getSelectedItem();
    // The order is left alone while the grid container or the translucent item is selected.
    if (selectedItem instanceof GridContainerItem) {
      return;
    }

    if (selectedItem instanceof TranslucentImageItem) {
      return;
    }

    // Moves the item to the top of the draw order and selects it. For example, [G, A, B] with A
    // becomes [G, B, A] with index 2. An item not yet held is appended anyway.
    items.remove(item);
    items.add(item);
    selectedIndex = items.size() - 1;
  }

  public void selectItem(GraphicsItem selectedItem) {
    // An item not in `items` deselects everything but leaves selectedIndex unchanged.
    for (GraphicsItem item : items) {
      if (item == selectedItem) {
        item.setSelected(true);
        selectedIndex = items.indexOf(item);
      } else {
        item.setSelected(false);
      }
    }
  }

  public void clearItems() {
    Logger.debug("ItemHolder", "clearItems");

    for (GraphicsItem item : items) {
      item.updateItem();
    }

    // Each cached sticker bitmap for which f.b returns true is recycled before both sticker caches
    // are emptied.
    for (Map.Entry<String, Bitmap> entry : StickerBitmapLoader.bitmapCache.entrySet()) {
      Bitmap bitmap = entry.getValue();
      if (com.bumptech.glide.load.f.b(bitmap)) {
        bitmap.recycle();
      }
    }

    StickerBitmapLoader.bitmapCache.clear();
    StickerBitmapLoader.optionsCache.clear();
    Logger.debug("ItemStickerHelper", "Sticker Bitmap Cache destroy");

    // recentItems, removedItems and pendingItem are not cleared here.
    items.clear();
    textItems.clear();
    emojiItems.clear();
    freeItems.clear();
    stickerItems.clear();
    customStickerItems.clear();
    selectedIndex = -1;
    doodleItem = null;
    collageItem = null;
    translucentItem = null;
  }

  public int getCustomStickerCount() {
    return customStickerItems.size();
  }

  public void setEmojiEditable(boolean editable) {
    for (GraphicsItem item : items) {
      if (item instanceof EmojiItem2) {
        item.editable = editable;
      }
    }
  }
}
