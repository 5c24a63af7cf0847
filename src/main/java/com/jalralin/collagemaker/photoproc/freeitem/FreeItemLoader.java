/*
 * Builds the free-form collage canvas. It sizes a root view to the available space and the chosen
 * aspect ratio, creates one FreeItem per photo at positions read from a layout resource picked by
 * photo count, and decodes their bitmaps on a five-worker pool. It then gives the bitmaps to the
 * items and puts the views on screen. startLoading runs the setup steps in order. loadHandler gets
 * progress, message 3 when every decode job has finished and message 4 on failure; attachLayout
 * reads the decoded bitmaps, so it has them only after message 3. Items, ratio and background live
 * in the FreeItemManager and ItemHolder singletons, so a new loader picks up what an earlier one
 * saved there.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Logger;

public class FreeItemLoader {

    protected Activity activity;
    protected ViewGroup rootView;
    public RelativeLayout contentLayout;
    /**
     * Created in the constructor with 5 via BaseAsyncTask.createExecutor. Every decode job from
     * loadFreeBitmaps, refreshItem and createItems runs on it.
     */
    private ExecutorService executor;
    /**
     * One decode job per free item, in the same order as ItemUtils.getFreeItems(). attachLayout
     * pairs the two lists by index, and removeItem drops entries from both together.
     */
    private ArrayList<LoadItem> loadItems = new ArrayList();
    /**
     * Items saved in FreeItemManager by an earlier session or by cacheCurrentItems.
     * adjustItemsToBounds puts them back into ItemHolder and then clears this list.
     */
    private List<GraphicsItem> pendingItems = new ArrayList();
    private LinearLayout footerLayout;
    private SnapshotView snapshotView;
    private BackgroundManager backgroundManager;
    private ArrayList<DataItem> dataList;
    /**
     * Jobs in the current batch. increaseCurCount compares curCount against this and sends message
     * 3 once it is reached.
     */
    private int totalCount;
    private FreeItemHandler loadHandler;
    private int screenHeight;
    private int screenWidth;
    /**
     * Holds one XML layout resource picked by photo count in the constructor. It is set only for 1
     * to 15 photos.
     */
    private int[] layoutResIds;
    private FreeItemView itemView;
    private int curCount;
    /**
     * Set by release; attachLayout returns at once afterwards.
     */
    private boolean released;

    /**
     * Stores the inputs, makes the pool and prepares the shared state. When creating new, the
     * manager is reset to a 1.0 ratio outside full screen, and saveFullScale then replaces that
     * ratio with a preset that fits the screen. Saved items in the manager become pendingItems,
     * and the background manager is shared with it.
     */
    public FreeItemLoader(boolean isCreateNew, Activity activity, ArrayList<DataItem> arrayOfDataItems, FreeItemHandler loadHandler, FreeItemView freeItemView) {
        this.activity = activity;
        this.dataList = arrayOfDataItems;
        this.loadHandler = loadHandler;
        this.itemView = freeItemView;
        this.executor = BaseAsyncTask.createExecutor(5);
        activity.getWindow().setFormat(PixelFormat.OPAQUE);
        FreeItemManager freeItemManager = FreeItemManager.getInstance();
        if (isCreateNew) {
            freeItemManager.setCreateNew(true);
            freeItemManager.setRatio(1.0F);
            freeItemManager.setFullScreen(false);
            this.saveFullScale();
        }
        // A stored full-scale value of exactly 1.0 is measured again from the current screen.
        if (AppPreferences.getFullScale(activity) == 1.0F) {
            this.saveFullScale();
        }
        if (freeItemManager.getSavedItems() != null) {
            this.pendingItems = freeItemManager.getSavedItems();
        }
        this.backgroundManager = freeItemManager.getBackgroundManager();

        // Picks the start-position layout for this many photos, one resource per count from 1 to
        // 15.
        switch (dataList.size()) {
            case 1: {
                layoutResIds = new int[]{R.xml.b};
                break;
            }
            case 2: {
                layoutResIds = new int[]{R.xml.i};
                break;
            }
            case 3: {
                layoutResIds = new int[]{R.xml.j};
                break;
            }
            case 4: {
                layoutResIds = new int[]{R.xml.k};
                break;
            }
            case 5: {
                layoutResIds = new int[]{R.xml.l};
                break;
            }
            case 6: {
                layoutResIds = new int[]{R.xml.m};
                break;
            }
            case 7: {
                layoutResIds = new int[]{R.xml.n};
                break;
            }
            case 8: {
                layoutResIds = new int[]{R.xml.o};
                break;
            }
            case 9: {
                layoutResIds = new int[]{R.xml.p};
                break;
            }
            case 10: {
                layoutResIds = new int[]{R.xml.c};
                break;
            }
            case 11: {
                layoutResIds = new int[]{R.xml.d};
                break;
            }
            case 12: {
                layoutResIds = new int[]{R.xml.e};
                break;
            }
            case 13: {
                layoutResIds = new int[]{R.xml.f};
                break;
            }
            case 14: {
                layoutResIds = new int[]{R.xml.g};
                break;
            }
            case 15: {
                layoutResIds = new int[]{R.xml.h};
                break;
            }
        }
    }

    /**
     * Synchronized because every decode job calls it from a pool thread. Failed jobs count too.
     * For example, with 3 jobs the third to finish raises curCount to 3 and sends message 3.
     */
    private synchronized void increaseCurCount() {
        Logger.debug("FreeItemLoader", "checkCount mCurCount = " + curCount + ",mTotalCount = " + totalCount);
        ++curCount;
        if (curCount >= totalCount) {
            loadHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Creates the snapshot view only once, sized from the root view's layout params, and gives the
     * background manager the same size. rootView must already exist, so initLayout has to run
     * first.
     */
    private void ensureSnapshotView() {
        if (snapshotView == null) {
            int width = rootView.getLayoutParams().width;
            int height = rootView.getLayoutParams().height;
            snapshotView = new SnapshotView(activity, width, height);
            backgroundManager.setWidth(width);
            backgroundManager.setHeight(height);
        }
    }

    /**
     * Works out the canvas size and inflates the root view. Screen sizes are taken with the
     * shorter side as width and reduced by the title bar height. fitToContainer may replace both
     * with the real container size. Outside full screen, one side is then shrunk to match the
     * manager's ratio.
     */
    private void initLayout() {
        final float ratio = FreeItemManager.getInstance().getRatio();
        screenHeight = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        float titleHeight;
        // Swaps the sides so the width is the shorter one, even in landscape.
        if (screenHeight < screenWidth) {
            titleHeight = screenWidth;
            screenWidth = screenHeight;
            screenHeight = (int) titleHeight;
        }

        titleHeight = activity.getResources().getDimension(R.dimen.gl);
        screenHeight -= titleHeight;
        fitToContainer();
        // These locals hold the canvas size. The fields keep the whole available area, which
        // prepareItems later uses as decode bounds.
        int screenWidth, screenHeight;
        if (FreeItemManager.getInstance().isFullScreen()) {
            screenWidth = this.screenWidth;
            screenHeight = this.screenHeight;
        } else {
            screenWidth = this.screenWidth;
            screenHeight = this.screenHeight;
            // For a 1080 by 1600 area, the area's ratio is 0.675. A ratio of 0.5625 is smaller, so
            // the width becomes 1600 * 0.5625 = 900. A ratio of 0.75 is not, so the height becomes
            // 1080 / 0.75 = 1440.
            if (ratio < (float) screenWidth / screenHeight) {
                screenWidth = (int) ((float) screenHeight * ratio);
            } else {
                screenHeight = (int) ((float) screenWidth / ratio);
            }
        }

        // Inflated without a parent; attachLayout adds it to the host layout. The width and height
        // of its layout params are what the other methods read as the canvas size.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.b0, null);
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootViewParams.width = screenWidth;
        rootViewParams.height = screenHeight;
        rootView.setLayoutParams(rootViewParams);

        RelativeLayout.LayoutParams itemViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemViewParams.width = screenWidth;
        itemViewParams.height = screenHeight;
        // PhotoGridManager gets the canvas size only when an item view was given.
        if (itemView != null) {
            itemView.setLayoutParams(itemViewParams);
            PhotoGridManager.getInstance(activity).setSize(screenWidth, screenHeight);
        }

        contentLayout = rootView.findViewById(R.id.no);
        // 重新设置图层宽高
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        contentLayout.setLayoutParams(layoutParams);
        // Old children are removed so a repeated run does not stack views.
        contentLayout.removeAllViews();
        footerLayout = rootView.findViewById(R.id.bz);
        footerLayout.removeAllViews();
    }

    /**
     * Builds new free items only when their count differs from dataList. Otherwise the existing
     * items, such as those restored by adjustItemsToBounds, keep their places. Either way, one
     * LoadItem per free item is then queued in the same order. A background source is set if none
     * exists.
     */
    private void prepareItems() {
        if (ItemUtils.getFreeItems().size() != dataList.size()) {
            ItemHolder.getInstance().clearItems();
            if (dataList.size() != 0) {
                // Reads one ItemParams per photo from the layout picked for this count; entry i
                // places photo i.
                ItemParams[] itemParams = BitmapUtils.loadItemParams(activity, layoutResIds[0], dataList.size());
                boolean needed = FreeItemManager.getInstance().isBorderEnabled();
                for (int i = 0; i < dataList.size(); ++i) {
                    FreeItem freeItem = new FreeItem();
                    freeItem.setBorderEnabled(needed);
                    freeItem.layoutWidth = rootView.getLayoutParams().width;
                    freeItem.layoutHeight = rootView.getLayoutParams().height;
                    ItemParams itemParam = itemParams[i];
                    freeItem.setItemParams(itemParam);
                    freeItem.setDataItem(dataList.get(i));
                    freeItem.rotation += itemParam.rotation;
                    freeItem.savedRotation += itemParam.rotation;
                    // -1 marks the scale as not yet fitted, which attachLayout checks for.
                    freeItem.baseScale = -1.0F;
                    ItemHolder.getInstance().addItem(freeItem);
                }
            }

            // 排序: move the stickers, then the texts, to the end of the list (drawn above the
            // photos); the selection index no longer fits the new order, so it is cleared
            ItemHolder itemHolder = ItemHolder.getInstance();
            // Removing and re-adding keeps the relative order within each group while moving the
            // group to the end.
            itemHolder.items.removeAll(itemHolder.emojiItems);
            itemHolder.items.addAll(itemHolder.emojiItems);
            itemHolder.items.removeAll(itemHolder.textItems);
            itemHolder.items.addAll(itemHolder.textItems);
            itemHolder.clearSelection();
        }

        // dataList is overwritten by index from the free items, so it must be at least as long as
        // the free-item list.
        for (int i = 0; i < ItemUtils.getFreeItems().size(); ++i) {
            FreeItem freeItem = ItemUtils.getFreeItems().get(i);
            dataList.set(i, freeItem.getDataItem());
            LoadItem loadItem = new LoadItem(screenWidth, screenWidth, freeItem);
            loadItems.add(loadItem);
        }

        // With neither a background source nor a background item, the first free item becomes the
        // background, which needs at least one free item.
        if (backgroundManager.getBackgroundSource() == null && backgroundManager.getBackgroundItem() == null) {
            backgroundManager.setBackgroundItem(ItemUtils.getFreeItems().get(0));
        }
    }

    /**
     * Recycles each decoded bitmap, drops the references and empties loadItems while holding its
     * lock.
     */
    private void recycleBitmaps() {
        if (loadItems != null) {
            synchronized (loadItems) {
                for (LoadItem loadItem : loadItems) {
                    if (loadItem != null) {
                        if (loadItem.bitmap != null && !loadItem.bitmap.isRecycled()) {
                            loadItem.bitmap.recycle();
                        }
                        loadItem.bitmap = null;
                    }
                }
                loadItems.clear();
            }
        }
    }

    /**
     * Takes the space between the editor's bars, where the canvas is shown, once it is laid out;
     * until then the screen less the title bar stands for it.
     */
    private void fitToContainer() {
        View container = activity.findViewById(R.id.fl);
        if (container.getHeight() > 0) {
            screenWidth = container.getWidth();
            screenHeight = container.getHeight();
        }
    }

    /**
     * Measures the available area the same way as initLayout and stores its width-to-height ratio
     * under FreeFullScale. It then sets the manager's ratio from the preset table. For example,
     * 1080 by 1700 gives about 0.635, which lies in (0.6, 0.6667], so the ratio becomes 0.6666667.
     * A ratio above 1.0 matches no branch and keeps 1.0.
     */
    private void saveFullScale() {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (screenHeight < screenWidth) {
            float titleHeight = screenWidth;
            screenWidth = screenHeight;
            screenHeight = (int) titleHeight;
        }
        float appTitleHeight = activity.getResources().getDimension(R.dimen.gl);
        screenHeight -= appTitleHeight;
        fitToContainer();
        float ratio = (float) screenWidth * 1.0F / (float) screenHeight;
        AppPreferences.getPreferences(activity).edit().putFloat("FreeFullScale", ratio).apply();
        // round the screen ratio up to the next preset ratio
        float scale = 1.0F;
        if (0.75F < ratio && ratio <= 1.0F) {
            scale = 1.0F;
        } else if (0.71428573F < ratio && ratio <= 0.75F) {
            scale = 0.75F;
        } else if (0.6666667F < ratio && ratio <= 0.71428573F) {
            scale = 0.71428573F;
        } else if (0.6F < ratio && ratio <= 0.6666667F) {
            scale = 0.6666667F;
        } else if (0.5625F < ratio && ratio <= 0.6F) {
            scale = 0.6F;
        } else if (ratio <= 0.5625F) {
            scale = 0.5625F;
        }
        FreeItemManager.getInstance().setRatio(scale);
    }

    /**
     * First restores pending items. Then, for each text or sticker item, it pulls the point given
     * by getRotateX/getRotateY back inside the item's old layout bounds and moves it in proportion
     * to the new root size. For example, x = 300 in a 600-wide layout moved to a 900-wide root
     * gives scaleX 1.5 and a shift of 300 * 0.5 = 150, ending at 450. Vertical text is rebuilt
     * instead of shifted.
     */
    private void adjustItemsToBounds() {
        if (pendingItems != null && pendingItems.size() > 0) {
            // Saved items are re-added only into an empty ItemHolder, so nothing is doubled. The
            // pending list is cleared either way.
            if (ItemHolder.getInstance().items.size() == 0) {
                for (Object itemObj : pendingItems) {
                    GraphicsItem item = (GraphicsItem) itemObj;
                    // Restored items start unselected.
                    item.selected = false;
                    ItemHolder.getInstance().addItem(item);
                }
            }
            pendingItems.clear();
        }

        int i = 0;
        for (Object itemObj : ItemHolder.getInstance().items) {
            GraphicsItem item = (GraphicsItem) itemObj;
            if (item instanceof TextItem || item instanceof EmojiItem2) {
                float offsetX = item.getRotateX();
                float offsetY = item.getRotateY();
                if (offsetX < 0.0F) {
                    item.translate(-offsetX, 0.0F);
                }
                if (offsetX > item.getLayoutWidth()) {
                    item.translate(item.getLayoutWidth() - offsetX, 0.0F);
                }
                if (offsetY < 0.0F) {
                    item.translate(0.0F, -offsetY);
                }
                if (offsetY > item.getLayoutHeight()) {
                    item.translate(0.0F, item.getLayoutHeight() - offsetY);
                }

                float currentX = item.getRotateX();
                float currentY = item.getRotateY();
                float scaleX = (float) rootView.getLayoutParams().width / item.getLayoutWidth();
                float scaleY = (float) rootView.getLayoutParams().height / item.getLayoutHeight();
                float targetX = currentX * (scaleX - 1.0F);
                float targetY = currentY * (scaleY - 1.0F);
                item.setLayoutWidth(rootView.getLayoutParams().width);
                item.setLayoutHeight(rootView.getLayoutParams().height);
                if (item instanceof TextItem) {
                    TextItem textItem = (TextItem) item;
                    if (textItem.isVerticalLayout()) {
                        textItem.rebuildTextLayouts(true);
                    } else {
                        item.translate(targetX, targetY);
                    }
                } else {
                    item.translate(targetX, targetY);
                }
            }
            // Sends progress 21, 22 and so on for every item, including photos that were not
            // adjusted.
            loadHandler.sendProgress(21 + i, 0);
            ++i;
        }
    }

    /**
     * Starts one decode job per LoadItem; each job reports progress scaled into the range
     * startProgress to 100. With no items there is nothing to wait for: the background is
     * refreshed if it asks for that and message 3 is sent at once. Any throwable sends message 4.
     */
    public void loadFreeBitmaps(int startProgress) {
        try {
            totalCount = loadItems.size();
            curCount = 0;
            if (totalCount == 0) {
                if (backgroundManager != null && backgroundManager.needsRefresh()) {
                    backgroundManager.refresh();
                }
                loadHandler.sendEmptyMessage(3);
            } else {
                for (LoadItem loadItem : loadItems) {
                    loadBitmapAsync(loadItem, startProgress);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.debug("FreeItemLoader", "loadFreeBitmaps error : " + throwable);
            loadHandler.sendEmptyMessage(4);
        }
    }

    public void setDataList(ArrayList<DataItem> arrayOfDataItems) {
        dataList = arrayOfDataItems;
    }

    /**
     * Sends message 15, then message 7 with the code in arg1.
     */
    public void sendErrorCode(int ErrorCode) {
        loadHandler.sendEmptyMessage(15);
        //发送错误异常显示handler
        Message errorCodeMsg = Message.obtain();
        errorCodeMsg.what = 7;
        errorCodeMsg.arg1 = ErrorCode;
        loadHandler.sendMessage(errorCodeMsg);
    }

    /**
     * Appends all current ItemHolder items to pendingItems and stores the list in FreeItemManager,
     * where a later loader's constructor picks it up. Nothing happens without an item view.
     */
    public void cacheCurrentItems() {
        if (itemView != null) {
            if (pendingItems == null) {
                pendingItems = new ArrayList();
            }
            pendingItems.addAll(ItemHolder.getInstance().items);
            FreeItemManager.getInstance().setSavedItems(pendingItems);
        }
    }

    /**
     * Sends progress 10, 12, 20, 30 and 35 between the steps, and decoding then reports from 35 up
     * to 100. The steps depend on each other: ensureSnapshotView and adjustItemsToBounds read
     * rootView from initLayout, and loadFreeBitmaps uses the loadItems built by prepareItems. Any
     * throwable sends message 4.
     */
    public void startLoading() {
        try {
            loadHandler.sendProgress(10, 0);
            initLayout();
            loadHandler.sendProgress(12, 0);
            ensureSnapshotView();
            loadHandler.sendProgress(20, 0);
            adjustItemsToBounds();
            loadHandler.sendProgress(30, 0);
            prepareItems();
            loadHandler.sendProgress(35, 0);
            loadFreeBitmaps(35);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.debug("FreeItemLoader", "startThread error : " + throwable);
            loadHandler.sendEmptyMessage(4);
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void invalidateView() {
        if (snapshotView != null) {
            snapshotView.invalidate();
        }
    }

    /**
     * Queues one decode on the pool. A null or recycled result is retried once after 100 ms.
     */
    private void loadBitmapAsync(LoadItem loadItem, int startProgress) {
        executor.execute(() -> {
            Bitmap bitmap = loadItem.loadBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                SystemClock.sleep(100L);
                bitmap = loadItem.loadBitmap();
            }

            int isFailed = bitmap == null || bitmap.isRecycled() ? 1 : 0;
            // The background is redrawn when this photo is its source or when the manager reports
            // that it needs a refresh.
            if (backgroundManager != null && backgroundManager.getBackgroundItem() != null && (loadItem.dataItem == backgroundManager.getBackgroundItem().getDataItem() || backgroundManager.needsRefresh())) {
                backgroundManager.refresh();
            }

            // (curCount + 1) / totalCount of the remaining range, truncated, plus startProgress.
            // For example, startProgress 35, curCount 1 and totalCount 4 give (int) (0.5 * 65) +
            // 35 = 32 + 35 = 67.
            loadHandler.sendProgress((int) (((float) (curCount + 1) * 1.0F / (float) totalCount * (float) (100 - startProgress))) + startProgress, 0);
            if (isFailed == 1) {
                // A failed photo leaves loadItems, dataList and the free items before it is
                // counted.
                removeItem(loadItem);
            }
            // Failures are counted too, so one bad photo does not hold back message 3.
            increaseCurCount();
        });
    }

    /**
     * A color of -1 selects background type 4 and any other color type 1. The color is saved under
     * FreeBgColor and the background redrawn. Running out of memory sends error code 181.
     */
    public void setBackgroundColor(int color) {
        int STYLE_COLOR = color == -1 ? 4 : 1;
        try {
            backgroundManager.setBackgroundType(STYLE_COLOR);
            backgroundManager.setBackgroundColor(color);
            AppPreferences.getPreferences(activity).edit().putInt("FreeBgColor", color).apply();
            backgroundManager.refresh();
            invalidateView();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            this.sendErrorCode(181);
        }
    }

    /**
     * Decodes again only the LoadItem whose data item is this item's, as a batch of one, so its
     * progress message is 100 and message 3 follows. If no LoadItem matches, message 15 is sent
     * and nothing is decoded.
     */
    public void refreshItem(FreeItem freeItem) {
        for (LoadItem loadItem : loadItems) {
            if (loadItem != null && loadItem.dataItem == freeItem.getDataItem()) {
                itemView.invalidate();
                totalCount = 1;
                curCount = 0;
                executor.execute(() -> {
                    Bitmap bitmap = loadItem.loadBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        SystemClock.sleep(100L);
                        bitmap = loadItem.loadBitmap();
                    }

                    int isFailed = bitmap == null || bitmap.isRecycled() ? 1 : 0;
                    if (backgroundManager != null && backgroundManager.getBackgroundItem() != null && (loadItem.dataItem == backgroundManager.getBackgroundItem().getDataItem() || backgroundManager.needsRefresh())) {
                        backgroundManager.refresh();
                    }

                    // With totalCount 1 and curCount 0, this gives (int) (1 / 1 * 100) = 100.
                    loadHandler.sendProgress((int) (((float) (curCount + 1) * 1.0F / (float) totalCount * (float) (100 - 0))) + 0, 0);
                    if (isFailed == 1) {
                        removeItem(loadItem);
                    }
                    increaseCurCount();
                });
                return;
            }
        }
        loadHandler.sendEmptyMessage(15);
    }

    /**
     * Synchronized like increaseCurCount. It removes the first identity match for this job from
     * loadItems, from dataList and from the free items, so the lists shrink together. It then
     * drops the job's source from the manager.
     */
    private synchronized void removeItem(LoadItem loadItem) {
        Iterator iterator;
        for (iterator = loadItems.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == loadItem) {
                iterator.remove();
                break;
            }
        }

        for (iterator = dataList.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == loadItem.dataItem) {
                iterator.remove();
                break;
            }
        }

        for (iterator = ItemUtils.getFreeItems().iterator(); iterator.hasNext(); ) {
            FreeItem freeItem = (FreeItem) iterator.next();
            if (freeItem.getDataItem() == loadItem.dataItem) {
                iterator.remove();
                break;
            }
        }
        FreeItemManager.getInstance().removeSource(loadItem.source);
    }

    /**
     * Gives each decoded bitmap to the free item at the same index, then puts the views on screen;
     * items with no bitmap are skipped.
     */
    public void attachLayout(RelativeLayout relativeLayout) {
        if (this.released) {
            return;
        }
        // The snapshot view goes into the footer only when the footer is empty. Its old parent is
        // emptied first, because a view can have only one parent.
        if (this.snapshotView != null && this.footerLayout != null && this.footerLayout.getChildCount() == 0) {
            this.footerLayout.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) this.snapshotView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            this.footerLayout.addView(this.snapshotView);
        }

        int rootViewWidth = rootView.getLayoutParams().width;
        int rootViewHeight = rootView.getLayoutParams().height;
        int i = 0;
        Iterator freeItemIterator = ItemUtils.getFreeItems().iterator();
        while (freeItemIterator.hasNext()) {
            FreeItem freeItem = (FreeItem) freeItemIterator.next();
            // loadItems must be at least as long as the free-item list and in the same order.
            Bitmap currentBitmap = loadItems.get(i).bitmap;
            if (currentBitmap != null) {
                DataItem dataItem = freeItem.getDataItem();
                freeItem.source = loadItems.get(i).source;
                if (freeItem.getBorderDrawable() == null) {
                    freeItem.setBorderDrawable((NinePatchDrawable) activity.getResources().getDrawable(R.drawable.a4_));
                }

                // A changed photo drops the old fit, so the item's scale is computed afresh.
                if (dataItem.isChanged()) {
                    dataItem.setChanged(false);
                    freeItem.baseScale = -1.0F;
                }

                float bitmapSize;
                // Fits the side that is larger relative to the root's aspect, then adds a tenth of
                // the bitmap's aspect ratio. For example, sizeRatio 0.45, a 1000 by 500 bitmap, a
                // 1080 by 1440 root and no border give 0.45 * 1080 / 1000 = 0.486, times 1.2 =
                // 0.5832.
                if ((float) currentBitmap.getHeight() / (float) currentBitmap.getWidth() > (float) rootViewHeight / (float) rootViewWidth) {
                    bitmapSize = freeItem.getItemParams().sizeRatio * (float) rootViewHeight / ((float) currentBitmap.getHeight() + freeItem.getBorderWidth());
                    bitmapSize *= (float) currentBitmap.getHeight() * 1.0F / (float) currentBitmap.getWidth() / 10.0F + 1.0F;
                } else {
                    bitmapSize = freeItem.getItemParams().sizeRatio * (float) rootViewWidth / ((float) currentBitmap.getWidth() + freeItem.getBorderWidth());
                    bitmapSize *= (float) currentBitmap.getWidth() * 1.0F / (float) currentBitmap.getHeight() / 10.0F + 1.0F;
                }

                // On first placement the fitted scale is used. Later, the user's zoom is kept
                // relative to the new fit: an old base of 0.5, a scale of 0.75 and a new fit of
                // 0.6 give 0.6 / 0.5 * 0.75 = 0.9.
                if (freeItem.baseScale == -1.0F) {
                    freeItem.scale = bitmapSize;
                } else {
                    freeItem.scale = bitmapSize / freeItem.baseScale * freeItem.scale;
                }

                freeItem.baseScale = bitmapSize;
                // The offset is rescaled from the layout size the item was placed in to the root
                // size, then applied again starting from zero.
                bitmapSize = (float) rootViewWidth / (float) freeItem.layoutWidth;
                float f3 = (float) rootViewHeight / (float) freeItem.layoutHeight;
                float centerX = freeItem.offsetX * bitmapSize;
                float centerY = freeItem.offsetY * f3;
                freeItem.offsetX = 0.0F;
                freeItem.offsetY = 0.0F;
                freeItem.applyOffset(centerX, centerY);
                freeItem.layoutWidth = rootViewWidth;
                freeItem.layoutHeight = rootViewHeight;
                freeItem.setBitmap(currentBitmap, loadItems.get(i).bitmapInfo, false);
            }

            ++i;
        }

        invalidateView();
        // The item view's previous parent loses all its children before the item view joins
        // contentLayout.
        ViewGroup parent = (ViewGroup) this.itemView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        if (contentLayout == null) {
            return;
        }

        contentLayout.addView(this.itemView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        // -1 is MATCH_PARENT. The host must carry FrameLayout params for this cast to work.
        layoutParams.width = -1;
        layoutParams.height = -1;
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.removeAllViews();
        relativeLayout.addView(this.rootView);
    }

    /**
     * Adds a free item for each added photo and decodes their bitmaps at once, reporting progress
     * from 0 to 100. The items already there stay; loadItems grows in the same order as the free
     * items, which attachLayout pairs by index. rootView must already be sized by initLayout.
     */
    public void createItems(ArrayList<DataItem> arrayOfDataItems) {
        try {
            boolean needed = FreeItemManager.getInstance().isBorderEnabled();
            totalCount = arrayOfDataItems.size();
            curCount = 0;
            for (int i = 0; i < arrayOfDataItems.size(); ++i) {
                ItemParams itemParam = new ItemParams();
                itemParam.xRatio = (float) com.bumptech.glide.load.f.a(30, 70) / 100.0F;
                itemParam.yRatio = (float) com.bumptech.glide.load.f.a(30, 70) / 100.0F;
                itemParam.sizeRatio = (float) com.bumptech.glide.load.f.a(40, 50) / 100.0F;
                // An integer from -9 to 10, since the cast truncates toward zero.
                itemParam.rotation = (int) (10.0 - Math.random() * 20.0);

                FreeItem freeItem = new FreeItem();
                freeItem.setBorderEnabled(needed);
                freeItem.layoutWidth = rootView.getLayoutParams().width;
                freeItem.layoutHeight = rootView.getLayoutParams().height;
                freeItem.setItemParams(itemParam);
                freeItem.setDataItem(arrayOfDataItems.get(i));
                freeItem.rotation += itemParam.rotation;
                freeItem.savedRotation += (float) itemParam.rotation;
                freeItem.baseScale = -1.0F;
                ItemHolder.getInstance().addItem(freeItem);

                LoadItem loadItem = new LoadItem(screenWidth, screenWidth, freeItem);
                loadItems.add(loadItem);

                executor.execute(() -> {
                    Bitmap bitmap = loadItem.loadBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        SystemClock.sleep(100L);
                        bitmap = loadItem.loadBitmap();
                    }

                    int isFailed = bitmap != null && !bitmap.isRecycled() ? 0 : 1;
                    if (backgroundManager != null && backgroundManager.getBackgroundItem() != null && (loadItem.dataItem == backgroundManager.getBackgroundItem().getDataItem() || backgroundManager.needsRefresh())) {
                        backgroundManager.refresh();
                    }

                    // Progress here runs from 0 to 100 over the new photos only, because
                    // totalCount was set to their count.
                    loadHandler.sendProgress((int) (((float) (curCount + 1) * 1.0F / (float) totalCount * (float) (100 - 0))) + 0, 0);
                    if (isFailed == 1) {
                        removeItem(loadItem);
                    }
                    increaseCurCount();
                });
            }

        } catch (Exception exception) {
            // An exception stops adding items and sends message 4; jobs already queued still run.
            exception.printStackTrace();
            loadHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Recycles the bitmap of every LoadItem for this data item, but removes only the last matching
     * entry from loadItems.
     */
    public void recycleItemBitmap(DataItem dataItem) {
        int index = -1;
        for (int i = 0; i < loadItems.size(); i++) {
            LoadItem loadItem = loadItems.get(i);
            if (loadItem.dataItem == dataItem) {
                if (loadItem.bitmap != null && !loadItem.bitmap.isRecycled()) {
                    loadItem.bitmap.recycle();
                }
                loadItem.bitmap = null;
                index = i;
            }
        }

        if (index != -1) {
            loadItems.remove(index);
        }
    }

    /**
     * Sets an image background of the given style, saves the Uri in preferences and redraws.
     * Running out of memory sends error code 182.
     */
    public void setBackgroundImage(int style, Uri uri) {
        try {
            backgroundManager.setBackgroundType(style);
            backgroundManager.setBackgroundUri(uri);
            AppPreferences.setBackgroundUri(activity, uri);
            backgroundManager.refresh();
            invalidateView();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            sendErrorCode(182);
        }
    }

    /**
     * Background type 8 uses the given gradient, and the position is saved under
     * FreeBgGradientPosition. Running out of memory sends error code 182.
     */
    public void setBackgroundGradient(int position, Drawable drawable) {
        try {
            backgroundManager.setBackgroundType(8);
            backgroundManager.setGradientPosition(position);
            backgroundManager.setGradientDrawable(drawable);
            AppPreferences.getPreferences(activity).edit().putInt("FreeBgGradientPosition", position).apply();
            backgroundManager.refresh();
            invalidateView();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            sendErrorCode(182);
        }
    }

    /**
     * After this, attachLayout returns at once, the root view is emptied and every decoded bitmap
     * is recycled.
     */
    public void release() {
        released = true;
        if (rootView != null) {
            rootView.removeAllViews();
        }
        recycleBitmaps();
    }
}
