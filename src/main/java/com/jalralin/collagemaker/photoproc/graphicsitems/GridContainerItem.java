/*
 * Treats a collage as one image item made of a list of GridImageItem cells, a BackgroundItem
 * painted beneath them on export and a BackgroundItem2 painted after them. updateGrid is the main
 * entry point. It matches the cell list to a new list of file paths and one polygon per cell,
 * builds each cell's layout, and on its first call without a custom blur path loads the background
 * settings from AppPreferences. After updateGrid, initItems or reloadItems load the cell images
 * and prepare the backgrounds. Several methods share the selected cell, held as the index
 * mSelectedGridImageItemIndex: containsPoint, selectItem and selectNextEmpty move it, and removals
 * and swaps reset it. saveState and restoreState carry the backgrounds, template index and
 * selected index through the inherited state bundle.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawableFactory;
import unnamed.FilterType;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;
import unnamed.StoreItem;

/**
 * Many methods call mGridImageItems.get(0) without a size check, so they need at least one cell.
 * These include getHeight and getWidth in mode 7, saveMatrixState, selectFirstItem, swapItems and
 * exportToBitmap.
 */
public class GridContainerItem extends ImageItem {


    /**
     * The cells in display order. Each cell's index field is kept equal to its list position:
     * updateGrid sets index = i, removeItem renumbers the cells that follow, and swapItems
     * exchanges both the positions and the indices.
     */
    private List<GridImageItem> mGridImageItems = new ArrayList();
    /**
     * Its sourceItem may point at a cell. updateGrid and swapItems point it at the first cell
     * again when that cell is removed or moved.
     */
    private BackgroundItem mBackgroundItem = new BackgroundItem();
    /**
     * Drawn after the cells in both drawOnCanvas and exportToBitmap, so it covers them. When its
     * mask is visible, exportToBitmap skips the main background.
     */
    private BackgroundItem2 mBackgroundItem2 = new BackgroundItem2(0);
    /**
     * One PointF row per cell, giving that cell's polygon corners. updateGrid compares it row by
     * row to decide whether it can skip rebuilding the grid.
     */
    private PointF mGridLayout[][];
    /**
     * Position in mGridImageItems. getSelectedItem returns null when this is outside 0..size-1.
     */
    private int mSelectedGridImageItemIndex;
    private int selectedCollageTemplate;
    /**
     * Paths in the same order as the cells. swapItems swaps them together with the cells, and
     * updateGrid compares this list with List.equals, which depends on order.
     */
    private List<String> mFilePathList;
    private boolean mCollageTemplateLocked;
    /**
     * When true, addBackgroundItem and addForegroundItem refuse to assign a source cell.
     */
    private boolean mFilterLocked;
    /**
     * Limits the preference-loading block in updateGrid to one run. That block only runs on a call
     * that has no custom blur path.
     */
    private boolean initialized;
    /**
     * Cell index set by markItemForRemoval and used up by the next updateGrid, which resets it to
     * -1. A value of -1 means no cell is marked.
     */
    private int mSwitchRemoveIndex;
    /**
     * Filter type recorded only when applyFilter applies a filter to every cell.
     */
    private FilterType mFilterType;
    /**
     * updateGrid copies these into each cell's offsetY and offsetX when it sets a cell up.
     */
    private int mBorderVertical;
    private int mBorderHorizontal;

    // The collage's mask shape; none is set, so it stays null.
    private ShapeMaskItem shapeItem;

    public ShapeMaskItem getShapeItem() {
        return shapeItem;
    }

    public BackgroundItem getBackgroundItem() {
        return this.mBackgroundItem;
    }

    @Override
    public int getHeight() {
        // getPositionMode reports a cell's mode only when there is exactly one cell, so this
        // get(0) is only reached on a single-cell grid.
        if (this.getPositionMode() == 7) {
            return ((GridImageItem) this.mGridImageItems.get(0)).imageHeight;
        }
        return this.imageHeight;
    }

    public int getBackgroundMode() {
        return this.mBackgroundItem.backgroundMode;
    }

    @Override
    public int getWidth() {
        if (this.getPositionMode() == 7) {
            return ((GridImageItem) this.mGridImageItems.get(0)).imageWidth;
        }
        return this.imageWidth;
    }

    @Override
    public int getPositionMode() {
        // With zero or several cells the container always reports mode 2. Only a single-cell grid
        // passes on its only cell's mode.
        if (this.isSingleItem()) {
            return this.mGridImageItems.get(0).positionMode;
        }
        return 2;
    }

    @Override
    public RectF getBounds() {
        // This checks the container's own positionMode field, not getPositionMode(). In every
        // other case it returns the full layout rectangle, starting at the origin.
        if (this.isSingleItem() && this.positionMode == 7) {
            return this.getSelectedItem().getBounds();
        }
        return new RectF(0.0f, 0.0f, this.layoutWidth, this.layoutHeight);
    }

    public Uri getBackgroundUri() {
        // Returns null when the background has no custom blur Uri, even if a pattern Uri is set.
        if (this.mBackgroundItem.hasCustomBlurUri()) {
            return this.mBackgroundItem.customBlurUri;
        }
        return null;
    }

    public Uri getBackgroundOriginalUri() {
        return this.mBackgroundItem.getPatternUri();
    }

    /**
     * Skips cells whose isAndroidResource is true, which selectNextEmpty treats as empty cells.
     * The result can therefore be shorter than the cell count.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> pathList = new ArrayList<String>();
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.isAndroidResource()) continue;
            pathList.add(gridImageItem.imageUri.getPath());
        }
        Logger.info("GridContainerItem", "filePaths = " + pathList.size());
        return pathList;
    }

    public List<GridImageItem> getGridItems() {
        return this.mGridImageItems;
    }

    /**
     * Scales about the origin (0,0) of the selected cell's backgroundMatrix. With no selection,
     * null fails the instanceof check and nothing happens.
     */
    public void scaleSelectedItem(float f, float f2) {
        GraphicsItem graphicsItem = this.getSelectedItem();
        if (graphicsItem instanceof GridImageItem) {
            graphicsItem.backgroundMatrix.postScale(f, f2, 0.0f, 0.0f);
        }
    }

    /**
     * A single cell has no border. Otherwise the stored percentage is used, defaulting to 1.0.
     */
    public float getBorderPercentage() {
        return this.isSingleItem() ? 0.0f : AppPreferences.getPreferences(CollageMakerApplication.getInstance()).getFloat("CollagePercentageBorder", 1.0f);
    }

    public float getRadiusPercentage() {
        // The radius is zero for a single cell, and also when the stored layout id for the current
        // item count is a special layout.
        return this.isSingleItem() ? 0.0f : (LayoutUtils.isSpecialLayout(AppPreferences.getLayoutId(CollageMakerApplication.getInstance(), ItemUtils.getGridItemCount())) ? 0.0f : AppPreferences.getPreferences(CollageMakerApplication.getInstance()).getFloat("CollagePercentageRadius", 0.0f));
    }

    public float getAbnormalityPercentage() {
        // A single cell gets 0. Otherwise the stored value is used, defaulting to 0.98.
        return this.isSingleItem() ? 0.0f : AppPreferences.getPreferences(CollageMakerApplication.getInstance()).getFloat("CollagePercentageAbnormuty", 0.98f);
    }

    /**
     * Updates both backgrounds first, then every cell.
     */
    @Override
    public void updateItem() {
        Logger.info("GridContainerItem", "cleanUp");
        this.mBackgroundItem.updateItem();
        this.mBackgroundItem2.updateItem();
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            gridImageItem.updateItem();
        }
    }

    /**
     * Prepares only the main background, not BackgroundItem2.
     */
    public void refreshItem() {
        this.mBackgroundItem.prepare();
    }

    /**
     * Resets both the current and the original image width to the layout width, and passes the
     * width on to both backgrounds.
     */
    @Override
    public void setLayoutWidth(int n) {
        this.layoutWidth = n;
        this.imageWidth = this.orgImageWidth = n;
        this.mBackgroundItem.setLayoutWidth(this.layoutWidth);
        this.mBackgroundItem2.setLayoutWidth(this.layoutWidth);
    }

    /**
     * Does the same as setLayoutWidth, for height.
     */
    @Override
    public void setLayoutHeight(int n) {
        this.layoutHeight = n;
        this.orgImageHeight = n;
        this.imageHeight = n;
        this.mBackgroundItem.setLayoutHeight(n);
        this.mBackgroundItem2.setLayoutHeight(n);
    }

    /**
     * Progress covers the range n to 90: after cell i it is (i+1)/size*(90-n)+n. For example, with
     * n=10 and 4 cells, progress reads 50 after the second cell. The loop stops at the first cell
     * that fails, and the backgrounds are then not prepared. With no cells it prepares the
     * backgrounds and returns false.
     */
    public boolean reloadItems(PhotoGridManager.LoadCallback loadCallback, int n) {
        this.mBackgroundItem.updateItem();
        this.mBackgroundItem2.updateItem();
        boolean bl = false;
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            Logger.verbose("GridContainerItem", gridImageItem.index + " before reloadImage," + "matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + gridImageItem.layout.getShapeBounds());
            // A cell with count 0 is updated first, then fully re-initialised if it is out of
            // bounds, or just reloaded if not. A cell with count 1 is always re-initialised. Any
            // other count leaves bl as the previous cell set it, so if the first cell has such a
            // count the method returns false at once.
            if (gridImageItem.count == 0) {
                gridImageItem.updateItem();
                bl = gridImageItem.isOutOfBounds() ? gridImageItem.initImage() : gridImageItem.reloadCurrentImage();
            } else if (gridImageItem.count == 1) {
                bl = gridImageItem.initImage();
            }
            Logger.verbose("GridContainerItem", gridImageItem.index + " after reloadImage," + "matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + gridImageItem.layout.getShapeBounds());
            if (loadCallback != null) {
                loadCallback.setProgress((int)((float)(i + 1) / (float)this.mGridImageItems.size() * (float)(90 - n) + (float)n));
            }
            if (!bl) {
                return bl;
            }
        }
        this.mBackgroundItem.prepare();
        this.mBackgroundItem2.prepare();
        return bl;
    }

    @Override
    public boolean reloadCurrentImage() {
        // Same as reloadItems, with no progress callback and a progress base of 0.
        return this.reloadItems(null, 0);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        this.mBackgroundItem.restoreState();
        this.mBackgroundItem2.restoreState();
        this.selectedCollageTemplate = this.state.getInt("selectedCollageTemplate", 0);
        ISGPUFilter iSGPUFilter = null;
        this.mSelectedGridImageItemIndex = this.state.getInt("mSelectedGridImageItemIndex", 0);
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            // swapItems marks the cells it swaps with isLocked2. Their saved state would undo the
            // swap, so for these cells only the gpuFilter is taken back from their bundle.
            // Clearing the flag lets the next restore be a full one.
            if (gridImageItem.isLocked2()) {
                iSGPUFilter = (ISGPUFilter) gridImageItem.state.getParcelable("gpuFilter");
                if (iSGPUFilter != null) {
                    gridImageItem.gpuFilter = iSGPUFilter;
                }
                gridImageItem.setLocked2(false);
                continue;
            }
            gridImageItem.restoreState();
        }
    }

    @Override
    public void saveState() {
        // Writes in the same order restoreState reads: inherited state, then the two backgrounds,
        // then the indices, then each cell.
        super.saveState();
        this.mBackgroundItem.saveState();
        this.mBackgroundItem2.saveState();
        this.state.putInt("selectedCollageTemplate", this.selectedCollageTemplate);
        this.state.putInt("mSelectedGridImageItemIndex", this.mSelectedGridImageItemIndex);
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            gridImageItem.saveState();
        }
    }

    @Override
    public boolean isAndroidResource() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (!gridImageItem.isAndroidResource()) continue;
            return true;
        }
        return false;
    }

    @Override
    public boolean isVisibleAt(long l) {
        return true;
    }

    public boolean hasAnyFilledItem() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.isAndroidResource()) continue;
            return true;
        }
        return false;
    }

    public boolean isAllItemsValid() {
        boolean bl = true;
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            // A cell is valid once its photo is loaded. An empty grid counts as valid.
            bl = bl && com.bumptech.glide.load.f.b(gridImageItem.getFilteredBitmap());
        }
        return bl;
    }

    public void setItemDegree(GridImageItem gridImageItem, float f) {
        if (gridImageItem != null) {
            gridImageItem.rotate(f);
        }
    }

    /**
     * A filter counts only when its group is non-zero.
     */
    public boolean hasGpuFilter() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.gpuFilter == null || gridImageItem.gpuFilter.getGroup() == 0) continue;
            return true;
        }
        return false;
    }

    public boolean hasRotation() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.degree == 0.0f) continue;
            return true;
        }
        return false;
    }

    public boolean isFlipped() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.isHFlipped() || gridImageItem.isVFlipped()) return true;
        }
        return false;
    }

    /**
     * True if any cell's angle is not a multiple of 90. For example, 45 gives true, while 180 and
     * -90 give a remainder of 0 and are skipped.
     */
    public boolean hasArbitraryRotation() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.getAngle() % 90.0f == 0.0f) continue;
            return true;
        }
        return false;
    }

    public boolean hasCropFilter() {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (gridImageItem.cropFilter == null || !gridImageItem.cropFilter.isCropped()) continue;
            return true;
        }
        return false;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // Locked on the class object, so this drawing pass is serialised with any other code that
        // holds the same lock.
        synchronized (GridContainerItem.class) {
            if (this.mGridImageItems == null || this.mGridImageItems.size() <= 0) {
                return;
            }
            for (int i = 0; i < this.mGridImageItems.size(); i++) {
                GridImageItem gridImageItem = this.mGridImageItems.get(i);
                GraphicsItem graphicsItem = ItemHolder.getInstance().pendingItem;
                boolean bl = false;
                // The cell that ItemHolder reports as its pendingItem is left out of this pass,
                // and drawBorder leaves it out too.
                if (graphicsItem != null && gridImageItem != null && graphicsItem == gridImageItem) {
                    bl = true;
                }
                if (bl) continue;
                gridImageItem.resetPaint();
                gridImageItem.drawOnCanvas(canvas);
            }
            // Drawn last, so it covers the cells. Here it is drawn with false, while
            // exportToBitmap passes true.
            this.mBackgroundItem2.drawBackground(canvas, false);
        }
    }

    @Override
    public void drawBorder(Canvas canvas) {
        // A single cell gets no borders except in compat mode. No borders are drawn while the
        // container is not selected.
        if (this.isSingleItem() && !AppConfig.isCompatMode()) return;
        if (!this.selected) {
            return;
        }
        for (int i = 0; i < this.mGridImageItems.size(); i++) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            GraphicsItem graphicsItem = ItemHolder.getInstance().pendingItem;
            boolean bl = false;
            if (graphicsItem != null && gridImageItem != null && graphicsItem == gridImageItem) {
                bl = true;
            }
            if (bl) continue;
            gridImageItem.drawBorder(canvas);
        }
    }

    /**
     * Saves the container's degree, but only the first cell's matrix state.
     */
    @Override
    public void saveMatrixState() {
        this.state.putFloat("Degree", this.degree);
        this.mGridImageItems.get(0).saveMatrixState();
    }

    /**
     * Unlike saveMatrixState, this restores the matrix of every cell.
     */
    public void restoreMatrixState() {
        for (int i = 0; i < this.mGridImageItems.size(); i++) {
            this.mGridImageItems.get(i).restoreMatrix();
        }
    }

    @Override
    public boolean containsPoint(float f, float f2) {
        int n = this.mSelectedGridImageItemIndex;
        GridImageItem gridImageItem = null;
        boolean bl = false;
        // Every cell that contains the point is marked selected, and the index ends on the last
        // hit. When a later hit's shape bounds intersect the previous hit's, the earlier cell is
        // deselected, so with overlapping cells only the one drawn later stays selected. If
        // nothing is hit, the selected index is unchanged.
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem2 = this.mGridImageItems.get(i);
            if (gridImageItem2.containsPoint(f, f2)) {
                this.mSelectedGridImageItemIndex = i;
                gridImageItem2.selected = true;
                if (gridImageItem != null && gridImageItem2.layout != null && gridImageItem.layout != null && RectF.intersects(gridImageItem.layout.getShapeBounds(), gridImageItem2.layout.getShapeBounds())) {
                    gridImageItem.selected = false;
                    gridImageItem.selected2 = false;
                }
                gridImageItem = gridImageItem2;
                bl = true;
                continue;
            }
            gridImageItem2.selected = false;
            gridImageItem2.selected2 = false;
        }
        return bl;
    }

    public boolean removeItem(GraphicsItem graphicsItem) {
        GridImageItem gridImageItem;
        if (!(graphicsItem instanceof GridImageItem)) {
            Logger.info("GridContainerItem", "remove item failed: item is not ImageItem");
            return false;
        }
        GridImageItem gridImageItem2 = (GridImageItem) graphicsItem;
        if (!this.mGridImageItems.remove(graphicsItem)) {
            Logger.info("GridContainerItem", "remove item failed: mGridImageItems not contain removedItem");
            return false;
        }
        // Cells after the removed one move down by one, so indices stay 0..size-1. For example,
        // removing index 1 from cells 0, 1 and 2 leaves cells with indices 0 and 1.
        Iterator<GridImageItem> iterator = this.mGridImageItems.iterator();
        do {
            if (!iterator.hasNext()) break;
            gridImageItem = iterator.next();
            if (gridImageItem.index <= gridImageItem2.index) continue;
            --gridImageItem.index;
        } while (true);
        Uri uri = gridImageItem2.imageUri;
        String pathUri = MediaPathUtils.getPathFromUri(uri);
        // Removes the first path equal to the removed cell's path, if there is one.
        this.mFilePathList.remove(pathUri);
        // Replaces the polygons with the default set for the new count, but does not rebuild the
        // cells' layouts here. The template and selection go back to 0.
        this.mGridLayout = LayoutUtils.getDefaultPoints(this.mGridImageItems.size());
        this.selectedCollageTemplate = 0;
        this.mSelectedGridImageItemIndex = 0;
        return true;
    }

    /**
     * f, f2 and f3 are passed to createLayout in the same order updateGrid passes the border,
     * radius and abnormality percentages.
     */
    public void adjustBorder(float f, float f2, float f3) {
        if (this.isSingleItem()) {
            return;
        }
        ItemUtils.setChanged(true);
        for (int i = 0; i < this.mGridImageItems.size(); i++) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            PolygonViewPort orgLayout = gridImageItem.layout;
            RectF rectF = gridImageItem.layout.getShapeBounds();
            Logger.verbose("GridContainerItem", gridImageItem.index + " before adjustItemsBorder,matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + rectF);
            // Builds the new polygon from the cell's current points, so the layout shape is kept
            // and only the border, radius and abnormality change.
            gridImageItem.createLayout(orgLayout.getAllPoints(), f, f2, f3, this.layoutWidth, this.layoutHeight, false);
            RectF rectF2 = gridImageItem.layout.getShapeBounds();
            float scaleFit = gridImageItem.getFitScale(rectF, rectF2);
            float oldCenterX = rectF.left + rectF.width() / 2.0f;
            float oldCenterY = rectF.top + rectF.height() / 2.0f;
            float newCenterX = rectF2.left + rectF2.width() / 2.0f;
            float newCenterY = rectF2.top + rectF2.height() / 2.0f;
            // Keeps the image fitted to the resized cell. The matrix is scaled by getFitScale
            // about the old centre, then moved by the difference between the centres. For example,
            // an old centre of (100,100) and a new centre of (105,110) give a translate of (5,10).
            // The points are then recomputed from originalPoints.
            gridImageItem.matrix.postScale(scaleFit, scaleFit, oldCenterX, oldCenterY);
            gridImageItem.matrix.postTranslate(newCenterX - oldCenterX, newCenterY - oldCenterY);
            gridImageItem.matrix.mapPoints(gridImageItem.points, gridImageItem.originalPoints);
            Logger.verbose("GridContainerItem", gridImageItem.index + " after adjustItemsBorder," + "matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + rectF2);
        }
    }

    public void showBorder(boolean bl) {
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            gridImageItem.setShowBorder(bl);
        }
    }

    public void setItemsFlag(boolean bl) {
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            gridImageItem.selected2 = bl;
        }
    }

    public void setItemsHidden(boolean bl) {
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            gridImageItem.setVisible(!bl);
        }
        // Also records the hidden state on the main background.
        this.mBackgroundItem.itemsHidden = bl;
    }

    public boolean isSingleItem() {
        // An empty grid does not count as single.
        return this.mGridImageItems.size() == 1;
    }

    /**
     * Only a single-cell grid passes the mode to its cell. In every other case the call is
     * ignored, and the container's own field is never changed.
     */
    @Override
    public void setPositionMode(int n) {
        ImageItem imageItem = this.getSelectedItem();
        if (this.isSingleItem() && imageItem != null) {
            imageItem.positionMode = n;
        }
    }

    /**
     * Compares paths without regard to case, and the first match wins. If no cell matches, any
     * earlier mark stays in place.
     */
    public void markItemForRemoval(String str) {
        for (GridImageItem gridImageItem : this.mGridImageItems) {
            if (!str.equalsIgnoreCase(gridImageItem.imageUri.getPath())) continue;
            this.mSwitchRemoveIndex = gridImageItem.index;
            break;
        }
    }

    /**
     * Replaces every recorded path with this one. A null path is ignored.
     */
    public void setFilePath(String string) {
        if (string == null) {
            return;
        }
        this.mFilePathList.clear();
        this.mFilePathList.add(string);
    }

    /**
     * An index outside the list is ignored.
     */
    public void replaceFilePath(String string, int n) {
        if (n > -1 && n < this.mFilePathList.size()) {
            this.mFilePathList.remove(n);
            this.mFilePathList.add(n, string);
        }
    }

    /**
     * Unlike reloadItems, this keeps going after a failed cell and returns only the last cell's
     * result. An empty grid returns false. It prepares only the main background. Progress uses the
     * same n..90 formula as reloadItems.
     */
    public boolean initItems(PhotoGridManager.LoadCallback loadCallback, int n) {
        boolean bl = false;
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            Logger.debug("GridContainerItem", gridImageItem.index + " before init," + "matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + gridImageItem.layout.getShapeBounds());
            bl = gridImageItem.initImage();
            Logger.debug("GridContainerItem", gridImageItem.index + " after init," + "matrix=" + gridImageItem.matrix.toString() + ",viewRect=" + gridImageItem.layout.getShapeBounds());
            if (loadCallback != null) {
                loadCallback.setProgress((int)((float)(i + 1) / (float)this.mGridImageItems.size() * (float)(90 - n) + (float)n));
            }
        }
        this.mBackgroundItem.prepare();
        return bl;
    }

    @Override
    public boolean initImage() {
        return this.initItems(null, 0);
    }

    public boolean isFilterLocked() {
        return this.mFilterLocked;
    }

    public void setFilterLocked(boolean bl) {
        this.mFilterLocked = bl;
    }

    public void updateGrid(List<String> list, PointF apointf[][], ArrayList<String> arraylist, String str) {
    	    	
    	// Nothing happens unless both lists are given and there is one polygon per path.
    	// arraylist, when given, holds a mask path per cell index. str, when given, is the path of
    	// a custom blur background.
    	if (list != null && apointf != null && list.size() == apointf.length){
    		boolean isSameFileInfo = false;
            if (this.mFilePathList.equals(list)) {
                isSameFileInfo = true;
            }
            boolean isSameGridInfo = false;
            if (this.mGridLayout != null && this.mGridLayout.length == apointf.length) {
                isSameGridInfo = true;
                for (int i = 0; i < apointf.length; ++i) {
                    if (Arrays.equals(this.mGridLayout[i], apointf[i])) continue;
                    isSameGridInfo = false;
                }
            }
            // When neither the paths nor the polygons changed, only the masks and any custom blur
            // background are reapplied, and the cells are not touched.
            if (isSameFileInfo && isSameGridInfo) {
                Logger.debug("GridContainerItem", "isSameGridInfo= true, and return");
                for (int i = 0; i < this.mGridImageItems.size(); ++i) {
                    GridImageItem gridImageItem = this.mGridImageItems.get(i);
                    if (arraylist != null) {
                        gridImageItem.setMaskPath(arraylist.get(i));
                    }
                }
                if (str != null) {
                	BackgroundItem backgroundItem = mBackgroundItem;
                    // Mode 2 together with a custom blur Uri and blur level 0. The later str
                    // branch sets the same combination.
                    backgroundItem.backgroundMode = 2;
                    backgroundItem.setCustomBlurUri(MediaPathUtils.uriFromPath(str));
                    
                    backgroundItem = mBackgroundItem;
                    backgroundItem.blurLevel = 0;
                    
                    backgroundItem.prepare();
                }
                return;
            }
            // This is taken from the new path list, not from the current cells. It selects the
            // single-layout or multi-layout preference keys below.
            boolean isSingleItem = false;
            if (list.size() == 1) {
            	isSingleItem = true;
            }
            boolean hasRemoved = false;
            // The first-fill branch needs no recorded paths and at least two new ones. It builds
            // fresh cells and leaves count and positionMode as the constructor sets them. A first
            // list with a single path goes through the else branch.
            if (this.mFilePathList.size() == 0 && list.size() - this.mFilePathList.size() > 1) {
            	for (int i = 0; i < list.size(); ++i) {
                	String filePath = list.get(i);
                    GridImageItem gridImageItem4 = new GridImageItem();
                    gridImageItem4.offsetX = this.mBorderHorizontal;
                    gridImageItem4.offsetY = this.mBorderVertical;
                    gridImageItem4.index = i;
                    gridImageItem4.setImageUri(MediaPathUtils.uriFromPath(filePath));
                    this.mGridImageItems.add(gridImageItem4);
                }
            } else {
            	Logger.info("GridContainerItem", "Reset: Before remove item info: gridItemsSize=" + this.mGridImageItems.size());
            	for (int i = 0; i < Math.min(list.size(), this.mGridImageItems.size()); ++i) {
            		GridImageItem item = this.mGridImageItems.get(i);
                    // If this slot holds the cell marked for removal, that cell is dropped and the
                    // next cell moves into slot i. For example, with cells 0, 1 and 2, mark 1 and
                    // two new paths: cell 1 is removed, and the former cell 2 takes path 1 and
                    // index 1. hasRemoved records whether the background took its image from the
                    // dropped cell.
                    if (item.index == this.mSwitchRemoveIndex) {
                        hasRemoved = (item == this.mBackgroundItem.sourceItem);
                        item.updateItem();
                        this.mGridImageItems.remove(i);
                        Logger.info("GridContainerItem", "mGridImageItems remove " + i);
                        this.mSwitchRemoveIndex = -1;

                        // If the dropped cell was in the last slot, there is no cell left to set
                        // up at this position.
                        if (i >= this.mGridImageItems.size()) continue;
                        item = this.mGridImageItems.get(i);
                    }
                    item.offsetX = this.mBorderHorizontal;
                    item.offsetY = this.mBorderVertical;
                    item.index = i;
                    item.setImageUri(MediaPathUtils.uriFromPath(list.get(i)));
                    item.count = 1;
                    item.positionMode = isSingleItem ? 1 : 2;
                    item.updateItem();
                }
                // A marked cell outside the loop's range is removed here, but only when it sits in
                // the last list position.
                if (this.mGridImageItems.size() > 0 && this.mSwitchRemoveIndex == this.mGridImageItems.size() - 1) {
                	GridImageItem album2 = this.mGridImageItems.get(this.mSwitchRemoveIndex);
                    hasRemoved = (album2 == this.mBackgroundItem.sourceItem);
                    album2.updateItem();
                    this.mGridImageItems.remove(this.mSwitchRemoveIndex);
                    this.mSwitchRemoveIndex = -1;
                }
                Logger.info("GridContainerItem", "Before add or remove item info: gridItemsSize=" + this.mGridImageItems.size());
                int size = this.mGridImageItems.size();
                // Adds a new cell for each extra path, set up in the same way as the reused cells.
                if (list.size() > size) {
                	for (int i = size; i < list.size(); ++i) {
                    	String filePath = list.get(i);
                        GridImageItem item = new GridImageItem();
                        item.offsetX = this.mBorderHorizontal;
                        item.offsetY = this.mBorderVertical;
                        item.index = i;
                        item.setImageUri(MediaPathUtils.uriFromPath(filePath));
                        item.count = 1;
                        item.positionMode = isSingleItem ? 1 : 2;
                        this.mGridImageItems.add(item);
                    }
                    Logger.debug("GridContainerItem", "Add: filePaths.size()=" + list.size() + ", " + "gridItemsSize=" + this.mGridImageItems.size());
                }
                if (list.size() < size) {
                	// Drops the cells whose index is at least the new path count but below the old
                	// cell count.
                	Iterator<GridImageItem> iterator = this.mGridImageItems.iterator();
                    while (iterator.hasNext()) {
                    	GridImageItem item = iterator.next();
                        int n = item.index;
                        if (n < list.size() || n >= size) continue;
                        item.updateItem();
                        iterator.remove();
                    }
                    Logger.info("GridContainerItem", "Remove: filePaths.size()=" + list.size() + ", " + "gridItemsSize=" + this.mGridImageItems.size());
                }
            }
            // Stores the new paths and polygons, so a repeat call with the same data takes the
            // early return above.
            this.mFilePathList.clear();
            this.mFilePathList.addAll(list);
            this.mGridLayout = apointf;
            this.isSingleItem();
            Logger.info("GridContainerItem", "mGridLayout.size= " + this.mGridLayout.length + ", param filePaths.size()=" + list.size());
            for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            	GridImageItem item = this.mGridImageItems.get(i);
                // Builds each cell's polygon from row i of the new points, using the current
                // percentages. A custom blur path forces mode 2. Otherwise a single cell gets mode
                // 1 and the others get 2.
                item.createLayout(Arrays.asList(apointf[i]), this.getBorderPercentage(), this.getRadiusPercentage(), this.getAbnormalityPercentage(), this.layoutWidth, this.layoutHeight, true);
                if (str != null) {
                    item.positionMode = 2;
                } else {
                    item.positionMode = this.isSingleItem() ? 1 : 2;
                }
                if (arraylist != null) {
                    item.setMaskPath(arraylist.get(i));
                }
            }
            // Runs on the first call that has no custom blur path. A call that has one leaves this
            // setup for a later call.
            if (!this.initialized && str == null) {
                this.initialized = true;
                // Load the saved background settings for this layout type
                BackgroundItem backgroundItem = mBackgroundItem;
                backgroundItem.backgroundId = AppPreferences.getBackgroundId(backgroundItem.context, isSingleItem);
                if (!TextUtils.isEmpty(backgroundItem.backgroundId)) {
                    // A stored background id whose store item has type 2 and passes both f checks
                    // makes the preferences switch to mode 2 with the id "Blur".
                    StoreItem storeItem = CloudStoreManager.getInstance().findBgItem(backgroundItem.backgroundId);
                    if (storeItem != null && !com.bumptech.glide.load.f.g(backgroundItem.context) && storeItem.type == 2
                            && com.bumptech.glide.load.f.a(backgroundItem.context, storeItem.productId)) {
                        AppPreferences.setBackgroundMode(backgroundItem.context, 2, isSingleItem);
                        AppPreferences.setBackgroundId(backgroundItem.context, "Blur", isSingleItem);
                    }
                }
                backgroundItem.bgColor = AppPreferences.getBackgroundColor(backgroundItem.context, isSingleItem);
                backgroundItem.padding = AppPreferences.getBackgroundPadding(backgroundItem.context, isSingleItem);
                backgroundItem.blurLevel = AppPreferences.getBlurLevel(backgroundItem.context);
                backgroundItem.backgroundMode = AppPreferences.getBackgroundMode(backgroundItem.context, isSingleItem);
                if (backgroundItem.backgroundMode == 2) {
                    // In mode 2, an unset blur level of -1 becomes 2, and the id is forced to
                    // "Blur". Both values are written back to the preferences.
                    if (backgroundItem.blurLevel == -1) {
                        backgroundItem.blurLevel = 2;
                        AppPreferences.setBlurLevel(backgroundItem.context, 2);
                    }
                    if (!backgroundItem.backgroundId.equals("Blur")) {
                        backgroundItem.backgroundId = "Blur";
                        AppPreferences.setBackgroundId(backgroundItem.context, backgroundItem.backgroundId, isSingleItem);
                    }
                }
                // Mode 4 always sets padding to -1.
                if (backgroundItem.backgroundMode == 4) {
                    backgroundItem.padding = -1;
                }
                if (backgroundItem.backgroundMode == 8) {
                    // Mode 8 builds a gradient from the stored gradient position. If the catalog
                    // has no entry there, the background state is not saved.
                    unnamed.BackgroundItem model = PatternCatalog.getGradientAt(AppPreferences.getGradientPosition(backgroundItem.context));
                    if (model == null) {
                        Logger.info("BackgroundItem", "initDrawable failed: model == null");
                    } else {
                        backgroundItem.bgDrawable = DrawableFactory.createGradient(model.getOrientation(), model.getColors());
                        backgroundItem.saveState();
                    }
                } else {
                    backgroundItem.saveState();
                }
            }
            // The width goes through the setter, while the height is assigned to the field
            // directly.
            this.mBackgroundItem.setLayoutWidth(this.layoutWidth);
            this.mBackgroundItem.layoutHeight = this.layoutHeight;
            // A custom blur path takes priority. Otherwise, if the cell that supplied the
            // background was removed, the first remaining cell becomes the source.
            if (str != null) {
            	BackgroundItem backgroundItem = mBackgroundItem;
                backgroundItem.backgroundMode = 2;
                backgroundItem.setCustomBlurUri(MediaPathUtils.uriFromPath(str));
                this.mBackgroundItem.blurLevel = 0;
            } else if (hasRemoved) {
            	this.mBackgroundItem.setSourceItemAndClearUri(this.mGridImageItems.get(0));
            }
            // The main background is prepared on every path that gets past the precondition.
            this.mBackgroundItem.prepare();
            return;
        }
        Logger.info("GridContainerItem", "All the conditions are not satisfied, and return");
    }

    public void setBorderVertical(int n) {
        this.mBorderVertical = n;
    }

    public int getBorderVertical() {
        return this.mBorderVertical;
    }

    public void setBorderHorizontal(int n) {
        this.mBorderHorizontal = n;
    }

    public int getBorderHorizontal() {
        return this.mBorderHorizontal;
    }

    public void noop(boolean bl) {
    }

    /**
     * Index 0 is selected even when that cell is hidden, but the selected flags are set only when
     * the cell is visible.
     */
    public void selectFirstItem() {
        this.mSelectedGridImageItemIndex = 0;
        GridImageItem gridImageItem = this.mGridImageItems.get(0);
        if (gridImageItem.visible) {
            gridImageItem.selected = true;
            this.selected = true;
        }
    }

    public void refreshBackground() {
        // While the foreground mask is visible, only BackgroundItem2 is prepared.
        if (this.mBackgroundItem2.isMaskVisible()) {
            this.mBackgroundItem2.prepare();
        } else {
            if (this.mBackgroundItem.isSolidColorMode()) {
                BackgroundItem backgroundItem = this.mBackgroundItem;
                // In solid-colour mode with no source cell and no custom blur Uri, the first cell
                // becomes the source before the background is prepared.
                if (backgroundItem.sourceItem == null && !backgroundItem.hasCustomBlurUri() && this.mGridImageItems.size() > 0) {
                    this.mBackgroundItem.setSourceItemAndClearUri(this.mGridImageItems.get(0));
                }
            }
            this.mBackgroundItem.prepare();
        }
    }

    public void swapItems(GridImageItem orgItem, GridImageItem exchangeItem) {
        orgItem.selected = !orgItem.selected;
        exchangeItem.selected = !exchangeItem.selected;
        // Taken before the lists are swapped, so it is the cell that was first before the swap.
        GridImageItem gridImageItem = this.mGridImageItems.get(0);
        PolygonViewPort orgLayout = orgItem.layout;
        PolygonViewPort exchangeLayout = exchangeItem.layout;
        int exchangeMaskId = exchangeItem.getMaskMode();
        int orgMaskId = orgItem.getMaskMode();
        String exchangeMaskPath = exchangeItem.getMaskPath();
        String orgMaskPath = orgItem.getMaskPath();
        // Each cell receives the other's polygon, rebuilt with the current percentages. The mask
        // modes and mask paths are exchanged in the same way.
        orgItem.createLayout(exchangeLayout.getAllPoints(), this.getBorderPercentage(), this.getRadiusPercentage(),this.getAbnormalityPercentage(),this.layoutWidth, this.layoutHeight, true);
        exchangeItem.createLayout(orgLayout.getAllPoints(), this.getBorderPercentage(), this.getRadiusPercentage(),this.getAbnormalityPercentage(), this.layoutWidth, this.layoutHeight, true);
        exchangeItem.loadMask(orgMaskId);
        orgItem.loadMask(exchangeMaskId);
        exchangeItem.setMaskPath(orgMaskPath);
        orgItem.setMaskPath(exchangeMaskPath);
        orgItem.positionMode = this.isSingleItem() ? 1 : 2;
        exchangeItem.positionMode = this.isSingleItem() ? 1 : 2;
        Logger.info("GridContainerItem", "swap-FilePaths size=" + this.mFilePathList.size());
        Logger.info("GridContainerItem", "swap-selectItem index=" + orgItem.index);
        Logger.info("GridContainerItem", "swap-exchangeItem index=" + exchangeItem.index);
        // Swaps the paths and the list positions at the old indices, then swaps the indices, so
        // positions and indices still agree.
        Collections.swap(this.mFilePathList, orgItem.index, exchangeItem.index);
        Collections.swap(this.mGridImageItems, orgItem.index, exchangeItem.index);
        int n = orgItem.index;
        orgItem.index = exchangeItem.index;
        // isLocked2 makes the next restoreState keep the swapped setup and take back only each
        // cell's gpuFilter.
        orgItem.setLocked2(true);
        orgItem.positionMode = 2;
        orgItem.updateItem();
        orgItem.reloadCurrentImage();
        exchangeItem.index = n;
        exchangeItem.setLocked2(true);
        exchangeItem.positionMode = 2;
        exchangeItem.updateItem();
        exchangeItem.reloadCurrentImage();
        // If the background took its image from the old first cell and that cell was part of the
        // swap, the new first cell becomes the source. For example, swapping cells 0 and 2 makes
        // the former cell 2 the source.
        if (this.mBackgroundItem.sourceItem == gridImageItem && (gridImageItem == orgItem || exchangeItem == gridImageItem)) {
        	BackgroundItem backgroundItem = this.mBackgroundItem;
            backgroundItem.setSourceItemAndClearUri(this.mGridImageItems.get(0));
            this.mBackgroundItem.prepare();
        }
        this.mSelectedGridImageItemIndex = 0;
    }

    /**
     * Matches by identity. Every other cell is deselected, and the container is marked selected
     * only if the item is found.
     */
    public void selectItem(GraphicsItem graphicsItem) {
    	for (GraphicsItem gItem : this.mGridImageItems) {
            if (gItem == graphicsItem) {
                this.selected = true;
                gItem.setSelected(true);
                this.mSelectedGridImageItemIndex = this.mGridImageItems.indexOf(graphicsItem);
                continue;
            }
            gItem.setSelected(false);
        }
    }

    public int getSelectedIndex() {
        return this.mSelectedGridImageItemIndex;
    }

    public boolean isLocked4() {
        return this.mCollageTemplateLocked;
    }

    public void setLocked4(boolean bl) {
        this.mCollageTemplateLocked = bl;
    }

    public int getTemplateIndex() {
        return this.selectedCollageTemplate;
    }

    public void setTemplateIndex(int n) {
        ItemUtils.setChanged(true);
        this.selectedCollageTemplate = n;
    }


    /**
     * With no selection the result is true. Otherwise every other cell must have the same filter
     * group and filter type as the selected cell.
     */
    public boolean allItemsShareFilter() {
        GridImageItem selectedGridItem = this.getSelectedItem();
        if (selectedGridItem == null) {
            return true;
        }
        byte b = selectedGridItem.gpuFilter.getGroup();
        FilterType filterType = selectedGridItem.gpuFilter.getFilterType();
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            if (selectedGridItem.index == i) continue;
            if (b != gridImageItem.gpuFilter.getGroup() || filterType != gridImageItem.gpuFilter.getFilterType()) {
                return false;
            }
        }
        return true;
    }

    public FilterType getFilterParams() {
        return this.mFilterType;
    }

    /**
     * The selected cell must exist. When it is at index 0 and its selected flag is false, the
     * filter goes to every non-placeholder cell and is recorded in mFilterType. Otherwise only the
     * selected cell gets it. In preview mode the filter is applied directly, and otherwise the
     * image is reloaded.
     */
    public void applyFilter(byte b, FilterType filterType) {
        GridImageItem selectedGridItem = this.getSelectedItem();
        if (selectedGridItem.index == 0 && !selectedGridItem.selected) {
            this.mFilterType = filterType;
            for (int i = 0; i < this.mGridImageItems.size(); ++i) {
                GridImageItem gridImageItem = this.mGridImageItems.get(i);
                if (gridImageItem.isAndroidResource()) continue;
                gridImageItem.gpuFilter.setGroup(b);
                gridImageItem.gpuFilter.setFilterType(filterType);
                if (ItemUtils.isFilterPreviewMode()) {
                    gridImageItem.applyFilter();
                    continue;
                }
                gridImageItem.reloadCurrentImage();
            }
        } else if (!selectedGridItem.isAndroidResource()) {
            selectedGridItem.gpuFilter.setGroup(b);
            selectedGridItem.gpuFilter.setFilterType(filterType);
            if (ItemUtils.isFilterPreviewMode()) {
                selectedGridItem.applyFilter();
            } else {
                selectedGridItem.reloadCurrentImage();
            }
        }
        // Both backgrounds are prepared again after the filter changes, the foreground only when
        // its mask is visible.
        this.mBackgroundItem.prepare();
        if (this.mBackgroundItem2.isMaskVisible()) {
            this.mBackgroundItem2.prepare();
        }
    }

    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        // An export with no progress callback and a zero progress range.
        this.exportToBitmap(bitmap, null, 0.0f, 0.0f);
    }

    public void exportToBitmap(Bitmap bitmap, PhotoGridManager.SaveCallback saveCallback, float f, float f2) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The export has cell count + 1 progress steps: step 1 after the background, then step i+2
        // after cell i. Each reports f + step/n*f2. For example, with 3 cells, f=10 and f2=80,
        // progress reads 30, 50, 70 and 90.
        int n = 1 + this.getGridItemCount();
        // The main background is drawn only when the first cell's mode is not 7 and the foreground
        // mask is hidden.
        if (this.mGridImageItems.get(0).positionMode != 7 && !this.mBackgroundItem2.isMaskVisible()) {
            this.mBackgroundItem.setLayoutSize(canvas.getWidth(), canvas.getHeight());
            this.mBackgroundItem.drawOnBitmap(bitmap);
        }
        
        if (saveCallback != null) {
            int n2 = (int)((float)1 / (float)n * f2 + f);
            saveCallback.setSaveProgress(n2);
        }
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            // Each cell is resized to the bitmap and its mask paint is reset. Placeholder cells
            // still get these calls but are not drawn.
            gridImageItem.setLayoutSize(canvas.getWidth(), canvas.getHeight());
            gridImageItem.resetMaskPaint();
            if (!gridImageItem.isAndroidResource()) {
                gridImageItem.drawForSave(new Canvas(bitmap), true);
            }
            if (saveCallback != null) {
                int n3 = (int)((float)(i + 2) / (float)n * f2 + f);
                saveCallback.setSaveProgress(n3);
            }
        }
        this.mBackgroundItem2.setLayoutSize(canvas.getWidth(), canvas.getHeight());
        if (this.mBackgroundItem2.isMaskVisible()) {
        	// When the foreground is in solid-colour mode and its mainBitmap fails the f.b check,
        	// mainBitmap is rebuilt. It comes from sourceBitmap when that passes f.b, and
        	// otherwise from the collage's selected image. The matrix rotates only when a rotation
        	// and a custom blur Uri are both set. Compat mode passes only the matrix.
        	if (this.mBackgroundItem2.isSolidColorMode() && !com.bumptech.glide.load.f.b(this.mBackgroundItem2.mainBitmap)) {
                Matrix matrix = new Matrix();
                if (this.mBackgroundItem2.rotation != 0 && this.mBackgroundItem2.customBlurUri != null) {
                	matrix.postRotate((float)this.mBackgroundItem2.rotation, 0.0f, 0.0f);
                }
                if (com.bumptech.glide.load.f.b(this.mBackgroundItem2.sourceBitmap)) {
					if (AppConfig.isCompatMode()) {
                        this.mBackgroundItem2.mainBitmap = com.bumptech.glide.load.f.a(this.mBackgroundItem2.sourceBitmap, matrix);
					} else {
                        this.mBackgroundItem2.mainBitmap = com.bumptech.glide.load.f.a(this.mBackgroundItem2.sourceBitmap, this.mBackgroundItem2.blurLevel, this.mBackgroundItem2.rotation, matrix, 1.0f, false);
                    }
                } else {
                    ImageItem imageItem = ItemUtils.getCollageSelectedImage();
                    if (imageItem != null) {
                        matrix.reset();
                        this.mBackgroundItem2.mainBitmap = com.bumptech.glide.load.f.a(imageItem.getFilteredBitmap(), this.mBackgroundItem2.blurLevel, 0, matrix, 1.0f, false);
                    }
                }
            }
        	// Drawn after the cells, and f.d is then called on both foreground bitmaps.
        	this.mBackgroundItem2.drawBackground(new Canvas(bitmap), true);
        	com.bumptech.glide.load.f.d(this.mBackgroundItem2.sourceBitmap);
        	com.bumptech.glide.load.f.d(this.mBackgroundItem2.mainBitmap);
            
        }
    }

    public void resetSelectedIndex() {
        this.mSelectedGridImageItemIndex = 0;
    }

    public void setGridLayout(PointF[][] apointf) {
        this.mGridLayout = apointf;
    }

    /**
     * Reports the background's isSolidColorMode result.
     */
    public boolean isBackgroundReady() {
        return this.mBackgroundItem.isSolidColorMode();
    }

    /**
     * Reports the background's isPatternMode result.
     */
    public boolean isBackgroundAdjusted() {
        return this.mBackgroundItem.isPatternMode();
    }

    public int getBackgroundPadding() {
        return this.mBackgroundItem.padding;
    }

    public void setBackgroundPadding(int userCustom) {
    	this.mBackgroundItem.padding = userCustom;
    }

    /**
     * The background "index" is its blurLevel. setBackgroundIndex writes the same field.
     */
    public int getBackgroundIndex() {
        return this.mBackgroundItem.blurLevel;
    }

    public void setBackgroundPath(Uri backgroundItem) {
    	this.mBackgroundItem.setPatternUri(backgroundItem);
    }
    
    public void setBackgroundIndex(int val) {
    	this.mBackgroundItem.blurLevel = val;
    }

    /**
     * A null Uri is ignored. A new Uri prepares the background straight away.
     */
    public void setBackgroundUri(Uri uri) {
        if (uri != null) {
        	this.mBackgroundItem.setCustomBlurUri(uri);
            this.mBackgroundItem.prepare();
        }
    }

    /**
     * Stores the mode on the item and in the preferences, under the single-layout or multi-layout
     * key chosen from the current cell count.
     */
    public void setBackgroundMode(int mode) {
    	boolean isSingleItem = this.isSingleItem();
    	this.mBackgroundItem.backgroundMode = mode;
    	AppPreferences.setBackgroundMode(this.mBackgroundItem.context, mode, isSingleItem);
    }

    public int getGridItemCount() {
        return this.mGridImageItems.size();
    }

    /**
     * Returns null for an index outside the list.
     */
    public GridImageItem getGridItem(int n) {
        if (n < 0 || n >= this.mGridImageItems.size()) {
            return null;
        }
        return this.mGridImageItems.get(n);
    }

    public GridImageItem getSelectedItem() {
        if (this.mSelectedGridImageItemIndex < 0 || this.mSelectedGridImageItemIndex >= this.mGridImageItems.size()) {
            return null;
        }
        return this.mGridImageItems.get(this.mSelectedGridImageItemIndex);
    }

    /**
     * Deselecting clears every cell. Selecting does not select any cell.
     */
    @Override
    public void setSelected(boolean bl) {
        this.selected = bl;
        if (!bl) {
            for (GridImageItem gridImageItem : this.mGridImageItems) {
            	gridImageItem.selected = false;
            }
        }
    }

    /**
     * Clears every cell's selection, then selects the first placeholder cell other than the given
     * one and returns true. If there is none, the given cell is selected again, the index is left
     * as it was, and the method returns false.
     */
    public boolean selectNextEmpty(GridImageItem graphicsItem) {
        GridImageItem[] emptyItem = new GridImageItem[1];
        for (int i = 0; i < this.mGridImageItems.size(); ++i) {
            GridImageItem gridImageItem = this.mGridImageItems.get(i);
            gridImageItem.setSelected(false);
            if (gridImageItem != graphicsItem && gridImageItem.isAndroidResource() && emptyItem[0] == null) {
                this.mSelectedGridImageItemIndex = i;
                emptyItem[0] = gridImageItem;
            }
        }
        if (emptyItem[0] != null) {
            emptyItem[0].setSelected(true);
            this.selected = true;
            return true;
        }
        if (graphicsItem != null) {
            graphicsItem.setSelected(true);
            this.selected = true;
        }
        return false;
    }

    public BackgroundItem2 getForegroundItem() {
        return this.mBackgroundItem2;
    }

    public boolean isForegroundActive() {
        return this.mBackgroundItem2.isMaskVisible();
    }

    /**
     * Refuses when the cell is null, filters are locked or the foreground blur level is -1.
     * Otherwise the cell becomes the foreground source.
     */
    public boolean addForegroundItem(GridImageItem gridImageItem) {
        if (gridImageItem != null && !this.mFilterLocked && this.mBackgroundItem2.blurLevel != -1) {
        	this.mBackgroundItem2.setSourceItemAndClearUri(gridImageItem);
            this.mBackgroundItem2.prepare();
            return true;
        }
        return false;
    }

    /**
     * True if any cell has isDirty or changed set.
     */
    public boolean hasPendingChange() {
        for (GridImageItem graphicsItem : this.mGridImageItems) {
            if (!graphicsItem.isDirty && !graphicsItem.changed) continue;
            return true;
        }
        return false;
    }

    /**
     * Same rules as addForegroundItem, applied to the main background.
     */
    public boolean addBackgroundItem(GridImageItem gridImageItem) {
        if (gridImageItem != null && !this.mFilterLocked && this.mBackgroundItem.blurLevel != -1) {
        	this.mBackgroundItem.setSourceItemAndClearUri(gridImageItem);
            this.mBackgroundItem.prepare();
            return true;
        }
        return false;
    }

    public GridContainerItem() {
        this.mFilePathList = new ArrayList();
        this.mSelectedGridImageItemIndex = 0;
        this.mCollageTemplateLocked = false;
        this.initialized = false;
        // -1 means no cell is marked for removal.
        this.mSwitchRemoveIndex = -1;
    }
}
