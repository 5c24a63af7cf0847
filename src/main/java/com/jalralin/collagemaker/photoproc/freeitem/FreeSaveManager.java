/*
 * Renders the free-style collage into a bitmap of a chosen width and writes it to a file on a
 * background thread, reporting progress and completion through SaveListener. save() first logs
 * analytics events about the items, filters and background. It then calls saveBitmap, which finds
 * a writable target (with fallbacks to a folder under the external storage root), allocates the
 * bitmap, has drawItemsOnBitmap paint the background and items, and compresses the result into the
 * stream. The worker thread stores the result code and path in fields that callers read through
 * getResultCode and getSavedPath after onSaveFinished. saveWidth starts at 0, so setSaveWidth has
 * to be called before save.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AnalyticsEvent;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.FilterType;
import unnamed.FilePathHelper;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;

public class FreeSaveManager {

    /**
     * Both callbacks run on the worker thread started by save, so a listener that touches views
     * must hand the work to the UI thread itself.
     */
    public static interface SaveListener {
        void onProgress(int progress);
        void onSaveFinished();
    }

    /**
     * The output height is derived from these fields: originalHeight * saveWidth / originalWidth.
     * saveWidth is also lowered by save itself after an out-of-memory failure.
     */
    private int saveWidth, originalWidth, originalHeight;
    private String savedPath;
    /**
     * Holds the first element of the array returned by the most recent saveBitmap call. An
     * out-of-memory failure returns no array, so in that case the field keeps its previous value.
     */
    private String resultCode = "";
    public Activity activity;
    private SaveListener listener;

    /**
     * The parameters take the height before the width, so callers must not swap them.
     */
    public FreeSaveManager(Activity activity, int originalHeight, int originalWidth, SaveListener listener) {
        this.activity = activity;
        this.originalHeight = originalHeight;
        this.originalWidth = originalWidth;
        this.listener = listener;
    }

    /**
     * The next save renders at this width. The out-of-memory fallback in save may later replace it
     * with a smaller value.
     */
    public void setSaveWidth(int saveWidth) {
        LogBuilder.log("setSaveWidth : ", saveWidth, "FreeSaveManager");
        this.saveWidth = saveWidth;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * A save that is already running checks the listener before each call, so after this its
     * remaining progress and finish calls are dropped.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Starts a new thread for each call and returns at once. Two overlapping calls would share
     * saveWidth, resultCode and savedPath.
     */
    public void save() {

        Thread thread = new Thread(() -> {
            FreeItemManager freeItemManager = FreeItemManager.getInstance();
            // JPEG by default. It switches to PNG only when the current background has a custom
            // blur URI ending in ".png".
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            Analytics.logEvent(activity, "Save_Mode", "FreeStyle");

            Analytics.logEvent(activity, AnalyticsEvent.freestyle_save);
            Analytics.logEvent(activity, AnalyticsEvent.total_save);

            if (AppState.saveFromShare) {
                Analytics.logEvent(activity, "Save_Feature_Free", "SaveFromShare");
            }

            if (freeItemManager.isFullRatio()) {
                Analytics.logEvent(activity, "Save_Feature_FreeRatio", "Full");
            } else {
                Analytics.logEvent(activity, "Save_Feature_FreeRatio", LogBuilder.newBuilder("").append(freeItemManager.getRatioName()).toString());
            }

            // Emoji and text items each log one material key. Other item types leave s null and
            // log nothing.
            for (GraphicsItem graphicsItem : ItemUtils.getItems()) {
                String s = null;
                if (graphicsItem instanceof EmojiItem2) {
                    s = f.j((((EmojiItem2) graphicsItem).getUri()).toString());
                } else if (graphicsItem instanceof TextItem) {
                    s = f.j(((TextItem) graphicsItem).getFontName());
                }
                if (s != null) {
                    Analytics.logEvent(activity, "Save_Feature_Material", s);
                }
            }

            // The stored material id and the PNG check both apply only when a background item is
            // currently set.
            BackgroundItem backgroundItem = FreeItemManager.getInstance().getBackgroundManager().getCurrentItem();
            if (backgroundItem != null) {
                String materialId = AppPreferences.getMaterialId(activity);
                if (materialId != null) {
                    Analytics.logEvent(activity, "Save_Feature_Material", materialId);
                }
                if (backgroundItem.getCustomBlurUri() != null && backgroundItem.getCustomBlurUri().toString().endsWith(".png")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
            }

            if (ItemHolder.getInstance().textItems.size() != 0) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Text");
            }

            if (ItemHolder.getInstance().stickerItems.size() != 0) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Sticker");
            }

            if (ItemUtils.isSnapEnabled()) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Snap");
            }

            if (ItemUtils.hasTransparentText()) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Text/Alpha");
            }

            if (ItemUtils.hasTextBackground()) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Text/Background");
            }

            if (ItemUtils.hasTextBorder()) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Text/OutLine");
            }

            if (ItemUtils.hasTextShadow()) {
                Analytics.logEvent(activity, "Save_Feature_Free", "Text/Shadow");
            }

            // Logs the number of free items as a value, not as a flag.
            Analytics.logEvent(activity, "Save_Feature_FreeCount", ItemUtils.getFreeItems().size());

            // Logs "Filter" at most once, for the first free item whose filter group is non-zero.
            for (FreeItem item : ItemUtils.getFreeItems()) {
                if (item.getFilter().getGroup() != 0) {
                    Analytics.logEvent(activity, "Save_Feature_Free", "Filter");
                    break;
                }
            }

            // first non-identity filter among the free items, or null
            FilterType filterType = null;
            // An exception from any filter getter is printed and leaves filterType as it was, so
            // the adjustment events below may be skipped.
            try {
                List<FreeItem> list = ItemUtils.getFreeItems();
                if (list != null) {
                    for (final FreeItem freeItem : list) {
                        if (freeItem.getFilter() != null) {
                            FilterType type = freeItem.getFilter().getFilterType();
                            if (type != null && !type.isEmpty()) {
                                filterType = type;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each adjustment is checked on its own, so one save can log several
            // Save_Feature_Adjust events for the same filter.
            if (filterType != null) {
                if (filterType.getName() != null) {
                    Analytics.logEvent(activity, "Save_Feature_Material", filterType.getName());
                }
                if (filterType.hasBrightness()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Brightness");
                if (filterType.hasAlpha()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Alpha");
                if (filterType.hasContrast()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Contrast");
                if (filterType.hasFade()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Fade");
                if (filterType.hasGrain()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Grain");
                if (filterType.hasHighlights()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Highlights");
                if (filterType.hasHighlightsTint()) Analytics.logEvent(activity, "Save_Feature_Adjust", "HighlightsTint");
                if (filterType.hasHue()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Hue");
                if (filterType.hasSaturation()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Saturation");
                if (filterType.hasShadows()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Shadows");
                if (filterType.hasShadowsTint()) Analytics.logEvent(activity, "Save_Feature_Adjust", "ShadowsTint");
                if (filterType.hasSharpen()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Sharpen");
                if (filterType.hasVignette()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Vignette");
                if (filterType.hasWarmth()) Analytics.logEvent(activity, "Save_Feature_Adjust", "Warmth");
            }

            // Reports 10, then pauses the worker thread for one second before rendering starts.
            notifyProgress(10);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                notifyProgress(15);

                // saveBitmap returns {code, path}; only code "0" carries a real path.
                String[] result = saveBitmap(saveWidth, compressFormat);
                resultCode = result[0];
                // Even with code "0", a null or empty path is logged as a failure.
                if (result[0] != null && result[0].equals("0")) {
                    savedPath = result[1];
                    if (savedPath == null || savedPath.equals("")) {
                        Analytics.logEvent(activity, "Save_Result_Free", "Failed");
                    } else {
                        Analytics.logEvent(activity, "Save_Result_Free", "Success");
                    }
                } else {
                    Analytics.logEvent(activity, "Save_Result_Free", "Failed");
                }

                // Called after saveBitmap returns, whatever code it gave. The caller has to read
                // getResultCode to tell success from failure.
                if (listener != null) {
                    listener.onSaveFinished();
                }
            } catch (OutOfMemoryError e) {
                Logger.error("FreeSaveManager", "oom when doSave");
                System.gc();
                System.gc();
                // step down to the next smaller width and let the handler retry
                if (saveWidth == 480) {
                    saveWidth = 320;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 540) {
                    saveWidth = 480;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 720) {
                    saveWidth = 540;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 1024) {
                    saveWidth = 720;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 1080) {
                    saveWidth = 1024;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 1660) {
                    saveWidth = 1080;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 1920) {
                    saveWidth = 1660;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth == 2048) {
                    saveWidth = 1920;
                    handler.sendEmptyMessage(1);
                } else if (saveWidth > 2048) {
                    saveWidth = 2048;
                    handler.sendEmptyMessage(1);
                } else {
                    if (listener != null) {
                        listener.onSaveFinished();
                    }
                }

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Created when the field is initialised, so it belongs to the thread that constructs the
     * manager. The worker thread reaches it only through message 1 from the out-of-memory path.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new LoaderMessageHandler(this);

    /**
     * The listener is read on each call, so clearListener takes effect in the middle of a save.
     */
    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public String getSavedPath() {
        return savedPath;
    }

    /**
     * Used on error paths where the stream may be null or already closed, and close failures are
     * swallowed. It can therefore run after an explicit close without masking the original error.
     */
    private void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Removes a partly written output file. A null path is ignored, and the result of delete is
     * not checked.
     */
    private void deleteFile(String path) {
        if (path != null) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Result code "0" with the saved path on success, "1"/"2" when the target can't be created,
    // "3" when out of space, "-1" on any other error.
    private String[] saveBitmap(int mWidth, Bitmap.CompressFormat compressFormat) {
        // Progress moves from 20 to 90 across these steps. On every exit other than success, the
        // bitmap is recycled, the stream is closed and the partial file is deleted before the code
        // is returned or the error is rethrown.
        Bitmap bitmap = null;

        OutputStream fos = null;
        OutputStream outputStream = null;
        File file = null;

        String filePath = null;
        try {
            // If the directory is missing and mkdirs fails, API 19 gets one more attempt through
            // DocumentFileWriter. Any other API level, or a failure of that attempt, returns code
            // "2" with the directory.
            String saveDir = AppPreferences.getSaveDir(activity);
            File parentFile = new File(saveDir);
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    if (Build.VERSION.SDK_INT == 19) {
                        DocumentFileWriter documentFileWriter = new DocumentFileWriter(activity.getContentResolver(), parentFile);
                        try {
                            documentFileWriter.createDirectory();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new String[]{"2", saveDir};
                        }
                    } else {
                        return new String[]{"2", saveDir};
                    }
                }
            }
            notifyProgress(20);

            notifyProgress(25);
            // If createNewFile fails on API 18 or lower, the code retries with a generated name in
            // a fixed folder under the external storage root and stores that folder as the new
            // save directory. On newer API levels the failure is ignored here and is handled by
            // the writability check below.
            file = new File(FilePathHelper.getOutputPath(activity, false));
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT <= 18) {
                    saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Grid Maker";
                    file = new File(saveDir, MediaPathUtils.generateFileName("photoGridMaker_", ".jpg"));
                    try {
                        file.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return new String[]{"1", parentFile.getAbsolutePath()};
                    }
                    AppPreferences.setSaveDirectory(activity, saveDir);
                }
            }

            filePath = file.getAbsolutePath();
            notifyProgress(30);

            // A file that is not a writable regular file returns code "1" on API 18 or lower.
            // Newer API levels try a DocumentFileWriter stream first, and on any failure fall back
            // to the external storage folder as above.
            if (file.isFile() && file.canWrite()) {
                fos = new FileOutputStream(file);
            } else {
                if (Build.VERSION.SDK_INT <= 18) {
                    return new String[]{"1", parentFile.getAbsolutePath()};
                } else {
                    try {
                        outputStream = new DocumentFileWriter(activity.getContentResolver(), file).openOutputStream();
                        // Turning a null stream into an IOException sends the null case through
                        // the same fallback as a thrown error.
                        if (outputStream == null) {
                            throw new IOException("4.4 IOException");
                        }
                        fos = outputStream;
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Grid Maker";
                        file = new File(saveDir, MediaPathUtils.generateFileName("photoGridMaker_", ".jpg"));
                        try {
                            file.createNewFile();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return new String[]{"1", parentFile.getAbsolutePath()};
                        }
                        AppPreferences.setSaveDirectory(activity, saveDir);
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        fos = new FileOutputStream(file);
                        // filePath is updated so that a later failure deletes the fallback file
                        // and not the original target.
                        filePath = file.getAbsolutePath();
                    }
                }
            }

            // Keeps the aspect ratio of the layout. For example, originalWidth 720, originalHeight
            // 1280 and mWidth 1080 give scale 1.5 and mHeight 1920. The int cast truncates any
            // fractional pixel.
            float scale = (float) mWidth / originalWidth;
            int mHeight = (int) (originalHeight * scale);
            bitmap = f.a(mWidth, mHeight, Bitmap.Config.ARGB_8888);

            // A null bitmap is treated like an out-of-memory error. The thrown error is caught by
            // the OutOfMemoryError handler below, which rethrows it so that save steps the width
            // down.
            if (bitmap == null) {
                fos.close();
                deleteFile(filePath);
                throw new OutOfMemoryError("save createBitmap oom mWidth:" + mWidth + " mHeight:" + mHeight);
            }

            notifyProgress(32);

            drawItemsOnBitmap(scale, mWidth, mHeight, bitmap);

            notifyProgress(70);
            // Quality is 100. For PNG the quality value is ignored, and the format comes from
            // save's background check.
            bitmap.compress(compressFormat, 100, fos);
            notifyProgress(80);

            fos.flush();
            fos.close();

            notifyProgress(85);

            // The bitmap is recycled before returning, so only the path outlives this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            notifyProgress(90);

            return new String[]{"0", file.getAbsolutePath()};
        } catch (Exception e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            closeQuietly(fos);
            deleteFile(filePath);
            e.printStackTrace();
            if (("" + e.getMessage()).contains("No space")) {
                return new String[]{"3", ""};
            }
            return new String[]{"-1", ""};
        } catch (OutOfMemoryError e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            closeQuietly(fos);
            deleteFile(filePath);
            e.printStackTrace();
            throw new OutOfMemoryError("do save oom");
        }
    }

    /**
     * Draws in layers: the background first, then the holder's items in list order, so later items
     * end up on top.
     */
    private void drawItemsOnBitmap(final float scale, final int mWidth, final int mHeight, final Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // Adds anti-aliasing, dithering and bitmap filtering to every draw on this canvas,
        // whatever the item's own paint sets.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        BackgroundManager backgroundManager = FreeItemManager.getInstance().getBackgroundManager();
        // The background manager is sized to the output bitmap and scaled before apply, so it
        // paints at full output resolution.
        if (backgroundManager != null) {
            backgroundManager.setup(bitmap.getWidth(), bitmap.getHeight(), scale);
            backgroundManager.setBitmap(bitmap);
            backgroundManager.apply();
        }
        notifyProgress(35);

        List<GraphicsItem> mItems = ItemHolder.getInstance().items;
        // A single nine-patch border drawable is shared by every free item drawn in this pass.
        NinePatchDrawable borderDrawList = (NinePatchDrawable) activity.getResources().getDrawable(R.drawable.a4_);

        // Free image items are prepared and redrawn from their source files at output scale. Grid
        // containers are skipped, and every other item draws itself directly onto the bitmap.
        for (int i = 0; i < mItems.size(); i++) {
            GraphicsItem item = mItems.get(i);

            if (item instanceof FreeImageItem) {
                FreeImageItem imageItem = ((FreeImageItem) item).prepare(activity);

                if (imageItem instanceof FreeItem) {
                    FreeItem freeItem = (FreeItem) imageItem;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    String path = imageItem.filePath;
                    // The decode target scales with the output. For example, a decodeWidth of 400
                    // at scale 1.5 gives 600 pixels.
                    int width = (int) (imageItem.decodeWidth * scale);
                    int height = imageItem.decodeHeight;

                    Bitmap resultBitmap = BitmapUtils.decodeSampled(path, width, options, freeItem.getMaxSize());
                    // A failed or recycled decode skips this item, and the items after it are
                    // still drawn.
                    if (resultBitmap == null) continue;
                    if (resultBitmap.isRecycled()) continue;

                    int rw = resultBitmap.getWidth();
                    int dw = resultBitmap.getWidth();
                    int gapW = dw - rw;
                    if (gapW < 0) {
                        float widthRatio = (float) rw / dw;
                        resultBitmap = BitmapUtils.scaleBitmap(resultBitmap, widthRatio);
                        if (resultBitmap == null || resultBitmap.isRecycled()) continue;
                    }

                    // The item's filter is applied to the freshly decoded bitmap, so the output
                    // gets the full-resolution filtered pixels.
                    resultBitmap = freeItem.getFilter().apply(resultBitmap);
                    freeItem.setCached(true);
                    freeItem.setScaleFactor(scale);
                    float bW = resultBitmap.getWidth() / freeItem.getLayoutWidth();
                    float bH = resultBitmap.getHeight() / freeItem.getLayoutHeight();
                    int wh = bW > bH ? 1 : (bW == bH ? 0 : -1);

                    // The prepared item is given the output canvas size, and its offsets are
                    // scaled so that it lands in the same relative position. For example, an
                    // offsetX of 100 at scale 1.5 becomes 150.
                    imageItem.layoutHeight = mHeight;
                    imageItem.layoutWidth = mWidth;
                    imageItem.offsetX *= scale;
                    imageItem.offsetY *= scale;
                    freeItem.setBorderDrawable(borderDrawList);
                    // options was passed to decodeSampled, and its inSampleSize is handed on here
                    // with the decoded bitmap.
                    freeItem.setBitmap(resultBitmap, options.inSampleSize, true);
                    imageItem.drawOnCanvas(canvas);
                    f.d(resultBitmap);
                    resultBitmap = null;
                }
            } else if (!(item instanceof GridContainerItem)) {
                // Non-image items get the bitmap itself rather than the canvas, so the draw filter
                // set above does not apply to them.
                item.drawOnBitmap(bitmap);
            }
        }
    }
}
