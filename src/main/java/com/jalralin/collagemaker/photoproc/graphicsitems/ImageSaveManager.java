/*
 * Renders the current collage into a JPEG at savedImagePath on a background executor and reports
 * the outcome through a SaveCallback. savePhotoGrid decides whether a save is needed and starts a
 * SaveTask, whose background step runs saveImage. saveImage tries successive entries of
 * ImageSizeUtils.sizes from a start index through saveWithSize until one returns 0. Each attempt
 * allocates an ARGB bitmap, draws either layered stickers or each item in turn, and compresses the
 * result with TurboJpegEngine. Once a result is delivered the singleton is cleared, so the next
 * getInstance builds a new manager.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;

import inshot.photoeditor.turbojpeg.TurboJpegEngine;

import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;

import unnamed.LogBuilder;
import unnamed.CommonUtils;
import unnamed.ImageSizeUtils;
import unnamed.MediaPathUtils;
import unnamed.Logger;

public class ImageSaveManager {

	/**
	 * Cleared in onPostExecute, or on the no-task path of savePhotoGrid when a callback is given.
	 */
	private static ImageSaveManager instance;

	private Context context;
	private String savedImagePath;
	private ExecutorService executor;
	/**
	 * Latest task started; isCancelled reads it so render loops can stop early.
	 */
	private SaveTask saveTask;
	/**
	 * Layer paints used by drawLayers; the constructor gives them MULTIPLY and DST_ATOP transfer
	 * modes.
	 */
	private Paint multiplyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint dstAtopPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public interface SaveRequest {
		String getImageWidth();
		String getImageHeight();
	}

	public interface SaveCallback {
		@MainThread
		void onPrepared(boolean taskPending);
		@MainThread
		void onSaveResult(int resultCode, String savePath);
	}
	
	/**
	 * The first caller's context is kept as its application context; later arguments are ignored
	 * until instance is cleared.
	 */
	public static ImageSaveManager getInstance(final Context context) {
		if (instance == null) {
			instance = new ImageSaveManager(context);
		}
		return instance;
	}
	
	private ImageSaveManager(Context context) {
		this.context = context.getApplicationContext();
		this.executor = BaseAsyncTask.createExecutor(1);

		dstAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
	}

	/**
	 * Runs on the background thread after saveImage and clears the selection first. On code 0 the
	 * first grid item is pointed at the saved file and its matrix and filters are reset before
	 * relayout. Every code ends with the container reloading its image and saving its matrix
	 * state. Nothing happens when there is no container.
	 */
	void applyResult(int resultCode) {
		ItemHolder itemHolder = ItemHolder.getInstance();
		itemHolder.clearSelection();
		GridContainerItem gridContainerItem = (GridContainerItem) itemHolder.collageItem;
		if (gridContainerItem == null)
			return;
		GridImageItem gridImageItem = gridContainerItem.getGridItem(0);
		if (resultCode == 0) {
			gridImageItem.setImageUri(MediaPathUtils.uriFromPath(savedImagePath));
			gridImageItem.getMatrix().reset();
			gridImageItem.initFilters();
			gridImageItem.pendingRelayout = true;
			gridContainerItem.rotateBy(0.0f);
			// The background item gets the grid image as its source only when it has none yet.
			if (gridContainerItem.getBackgroundItem().getSourceItem() == null) {
				gridContainerItem.getBackgroundItem().setSourceItem(gridImageItem);
			}
			gridContainerItem.setFilePath(savedImagePath);
			gridContainerItem.reloadCurrentImage();
			gridContainerItem.saveMatrixState();
		} else {
			gridContainerItem.reloadCurrentImage();
			gridContainerItem.saveMatrixState();
		}
	}

	/**
	 * Calls updateItem on the collage container, if there is one.
	 */
	private void cancelRendering() {
		ItemHolder itemHolder = ItemHolder.getInstance();
		GridContainerItem gridContainerItem = (GridContainerItem) itemHolder.collageItem;
		if (gridContainerItem != null) {
			gridContainerItem.updateItem();
		}
	}
	
	// Returns 0 on success, otherwise an error code (256 no storage, 257 low disk space, 261 OOM at every size, 260 other).
    private int saveImage(String outputFilePath) {
		try {
			if (!com.bumptech.glide.load.f.i()) {
				Logger.debug("BodySaveManager", "保存图片时发现SD卡未挂载");
				return 256;
			}
			if (!com.bumptech.glide.load.f.a(AppPreferences.getSaveDir(context), 10L)) {
				Logger.debug("BodySaveManager", "保存图片时发现没有充分的磁盘空间");
				return 257;
			}

			// Start index into ImageSizeUtils.sizes: 0 only with high quality on and f.e(context) at
			// least 2048, otherwise 5.
			int imgSizeIndex = AppPreferences.isHighQualityEnabled(context) ? (com.bumptech.glide.load.f.e(context) >= 2048L ? 0 : 5) : 5;
			// For a single image without upscaling, the start index moves forward by the number of
			// later entries still larger than the image's original scaled width. If sizes held
			// 4096, 3072, 2048, 1600 with start 0 and width 2500, only 3072 counts, so the start
			// becomes 1.
			if (ItemUtils.isCollageSingleItem() && !AppConfig.isUpscaleAllowed()) {
				ImageItem selectItem = ItemUtils.getCollageSelectedImage();
				if (selectItem != null && selectItem.getOrgScaledWidth() < ImageSizeUtils.sizes[imgSizeIndex]) {
					int index = imgSizeIndex;
					for (int i = imgSizeIndex; i < ImageSizeUtils.sizes.length - 1; i++) {
						if (ImageSizeUtils.sizes[i + 1] > selectItem.getOrgScaledWidth())
							index++;
					}
					imgSizeIndex = index;
				}
			}

			// Try each size in turn, falling back to the next one on failure.
			for (; imgSizeIndex < ImageSizeUtils.sizes.length; imgSizeIndex++) {
				try {
					// A non-zero return also moves on to the next size, as do thrown errors.
					if (saveWithSize(ImageSizeUtils.sizes[imgSizeIndex], outputFilePath) == 0) {
						Logger.debug("BodySaveManager", "成功：保存图片");
						return 0;
					}
				} catch (OutOfMemoryError e) {
					com.bumptech.glide.load.f.k("BodySaveManager");
				} catch (Exception e) {
					CommonUtils.reportCrash(e);
				} catch (Throwable e) {
					CommonUtils.reportCrash(e);
				}
			}
			// Since the inner catches take every throwable, the loop only ends with the index
			// equal to the length. Any run where no size returned 0 therefore gives 261, whether
			// it failed from OOM, another throwable or a failed compress.
			if (imgSizeIndex == ImageSizeUtils.sizes.length) {
				Logger.debug("BodySaveManager", "失败：保存图片时降级到最小也发生OOM");
				return 261;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.reportCrash(e);
		}
		Logger.debug("BodySaveManager", "失败：保存图片时发生其他异常");
		return 260;
	}

	public void setSavedImagePath(String path) {
		this.savedImagePath = path;
	}
	
	/**
	 * Returns 0 on success and also when cancelled before drawing, which saveImage then treats as
	 * success. Returns 260 on a compress failure. It throws InvalidParameterException when no size
	 * can be computed and OutOfMemoryError on allocation failure; saveImage's loop catches both.
	 */
	private int saveWithSize(int sizeLong, String outputFilePath) {
		Logger.debug("BodySaveManager", "SaveImageWithSize=" + sizeLong);
		Logger.debug("BodySaveManager", "保存图片-期望大小：" + sizeLong);
		Point dimen;
		if (ItemUtils.isCollageSingleItem() && !AppConfig.isUpscaleAllowed()) {
			ImageItem imageItem = ItemUtils.getCollageSelectedImage();
			if (imageItem == null) {
				dimen = null;
			} else {
				// Without upscaling, the long side is capped at the image's original scaled width,
				// e.g. min(3072, 2500) = 2500.
				dimen = ImageSizeUtils.getSaveSize(imageItem, Math.min(sizeLong, imageItem.getOrgScaledWidth()));
			}
		} else {
			dimen = ImageSizeUtils.getSaveSize(ItemUtils.getCollageSelectedImage(), sizeLong);
		}
		if (dimen == null) {
			throw new InvalidParameterException("ImageSize is null");
		}
		Logger.debug("BodySaveManager", LogBuilder.newBuilder("保存图片-结果大小：[宽，高]=[").append(dimen.x)
				.append(", ").append(dimen.y).append("]").toString());
		if (isCancelled())
			return 0;

		Bitmap bitmap = Bitmap.createBitmap(dimen.x, dimen.y, Bitmap.Config.ARGB_8888);
		// Turns a null bitmap into the same error as a failed allocation, so saveImage drops to
		// the next size.
		if (bitmap == null) {
			throw new OutOfMemoryError("createbitmap == null");
		}
		try {
			if (ItemUtils.hasStickers())
				drawLayers(bitmap);
			else
				drawImageItems(bitmap);
		} catch (OutOfMemoryError e) {
			com.bumptech.glide.load.f.d(bitmap);
			// Rethrown so saveImage's loop can try the next size.
			throw e;
		}

		boolean saved;
		try {
			saved = TurboJpegEngine.compressJpeg(bitmap, outputFilePath, true);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.reportCrash(e);
			return 260;
		} finally {
			// Recycled in finally whether compression succeeded, failed or threw.
			bitmap.recycle();
		}
		if (!saved) {
			return 260;
		}
		return 0;
	}

	/**
	 * Draws the selected image, then composites editable stickers whose canDraw is true through a
	 * MULTIPLY layer. It then draws the image again through its mask inside a DST_ATOP layer,
	 * which also wraps a nested plain layer holding the editable stickers whose canDraw is false.
	 * The nested layer is restored before the DST_ATOP layer.
	 */
	private int drawLayers(Bitmap bitmap) {
		Canvas c = new Canvas(bitmap);

		GridImageItem gridImageItem = ItemUtils.getCollageSelectedImage();
		if (gridImageItem != null) {
			// The item is laid out to the canvas size and its matrix rebuilt before drawing.
			gridImageItem.setLayoutSize(c.getWidth(), c.getHeight());
			gridImageItem.updateMatrix();
			gridImageItem.drawForSave(c, false);
		}

		int layer0 = c.saveLayer(0f, 0f, c.getWidth(), c.getHeight(), multiplyPaint, Canvas.ALL_SAVE_FLAG);
		for (GraphicsItem graphicsItem: ItemHolder.getInstance().items) {
			if (isCancelled())
				return 0;
			// Each item is drawn while holding the class lock, the same lock drawImageItems uses.
			synchronized(ImageSaveManager.class) {
				if (graphicsItem instanceof StickerItem && graphicsItem.isEditable()) {
					StickerItem emojiItem = (StickerItem) graphicsItem;
					if (emojiItem.canDraw()) {
						emojiItem.drawForSave(c);
					}
				}
			}
		}
		c.restoreToCount(layer0);


		int layer1 = c.saveLayer(0f, 0f, c.getWidth(), c.getHeight(), dstAtopPaint, Canvas.ALL_SAVE_FLAG);
		if (gridImageItem != null) {
			gridImageItem.setMaskPaint(dstAtopPaint);
			gridImageItem.drawForSave(c, true);
		}

		int layer2 = c.saveLayer(0f, 0f, c.getWidth(), c.getHeight(), null, Canvas.ALL_SAVE_FLAG);
		for (GraphicsItem graphicsItem: ItemUtils.getItems()) {
			if (graphicsItem instanceof StickerItem && graphicsItem.isEditable()) {
				StickerItem emojiItem = (StickerItem) graphicsItem;
				if (!emojiItem.canDraw()) {
					emojiItem.drawForSave(c);
				}
			}
		}
		c.restoreToCount(layer2);
		c.restoreToCount(layer1);

		return 0;
	}

	private int drawImageItems(Bitmap bitmap) {
		// Non-editable items are skipped. Only StickerItem and GridContainerItem are drawn, in list
		// order.
		for (GraphicsItem graphicsItem: ItemHolder.getInstance().items) {
			if (isCancelled())
				return 0;
			synchronized(ImageSaveManager.class) {
				if (!graphicsItem.isEditable()) {
					continue;
				} else if (graphicsItem instanceof StickerItem
						|| graphicsItem instanceof GridContainerItem) {
					graphicsItem.drawOnBitmap(bitmap);
				}
			}
		}
		return 0;
	}

	/**
	 * False when no task has been started.
	 */
	private boolean isCancelled() {
		return saveTask != null && saveTask.isCancelled();
	}

	/**
	 * doInBackground runs the save and applyResult off the main thread. onPostExecute hands the
	 * code to the callback unless the task was cancelled, then drops the callback and clears the
	 * singleton.
	 */
	private class SaveTask extends BaseAsyncTask {
		private SaveCallback callback;

        SaveTask(SaveCallback callback) {
            this.callback = callback;
        }

		@Override
		protected Object doInBackground(Object[] params) {
			int code = saveImage(savedImagePath);
			if (!isCancelled()) {
				cancelRendering();
			}
			applyResult(code);
			return code;
		}

		@Override
		protected void onPostExecute(Object result) {
			// doInBackground returns the int code boxed, so this cast holds.
			Integer resultCode = (Integer) result;
			if (!isCancelled() && callback != null) {
				callback.onSaveResult(resultCode, savedImagePath);
			}
			this.callback = null;
			instance = null;
		}
	}

	/**
	 * A save is pending when the target file is missing or the collage item is flagged changed.
	 * Otherwise the existing file is reported at once, after being checked again; 263 is sent if
	 * it is gone by then.
	 */
	public void savePhotoGrid(SaveRequest request, SaveCallback callback) {
		GraphicsItem gridItem = ItemUtils.getCollageItem();
		boolean itemChanged = gridItem != null && gridItem.changed;
		boolean taskPending = !MediaPathUtils.fileExists(savedImagePath) || itemChanged;
		// Only null-checked here; the request's width and height are not read, and onPrepared is
		// skipped on this path.
		if (request == null) {
			Logger.debug("BodySaveManager", "savePhotoGridTask failed: callback == null");
			return;
		}
		// A path is created only once; later calls reuse it until setSavedImagePath changes it.
		if (TextUtils.isEmpty(savedImagePath))
			savedImagePath = ImageSizeUtils.createSavePath(AppPreferences.getSaveDir(context), "photoGridMaker_", false);
		Logger.debug("BodySaveManager", LogBuilder.newBuilder("mSavedImagePath:").append(savedImagePath).toString());

		if (callback != null) {
			callback.onPrepared(taskPending);
		}
		if (taskPending) {
			// ItemUtils.saveAllItems runs on the calling thread before the task is queued.
			ItemUtils.saveAllItems();
			saveTask = new SaveTask(callback);
			saveTask.executeOnExecutor(executor, new Void[0]);
		} else {
			if (callback != null) {
				if (MediaPathUtils.fileExists(savedImagePath)) {
					callback.onSaveResult(0, savedImagePath);
				} else {
					callback.onSaveResult(263, savedImagePath);
				}
				instance = null;
			}
		}
	}
}
