/*
 * Shows the result page after a collage is made: on a fresh start it asks PhotoGridManager to
 * write the collage, passing itself as both the save request and the save callback, and shows
 * progress on a circular bar. When onSaveResult reports code 0 it keeps the returned path, shows a
 * thumbnail, enables sharing and may show a rate dialog, while other codes open an error dialog.
 * The saved path and two flags go into the instance state bundle, so a recreated page skips the
 * save and shows the existing file, or returns to the main page if that file is gone. The home
 * button's enabled state doubles as the marker of whether a save is still running.
 */
package com.jalralin.collagemaker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ItemSpacingDecoration;
import com.jalralin.collagemaker.activity.adapter.ShareAppAdapter;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BackgroundApplier;
import unnamed.DelayedTaskRunner;
import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.ResultPageListener;
import unnamed.ViewUtils;

public class ImageResultActivity extends BaseResultActivity implements ResultPageListener,
    RecyclerClickTarget.OnItemClickListener, PhotoGridManager.SaveCallback, PhotoGridManager.SaveRequest {

    /**
     * Filled in by ImageResultActivity_ViewBinding. mBtnHome is disabled by onCreate while a save
     * runs and enabled by onSaveResult, and onResume reads that state.
     */
    AppCompatImageView mBtnHome;

    TextView mSaveText;

    RecyclerView mShareRecyclerView;

    ProgressBar mPreViewProgressbar;

    ImageView mImageThumbnail;

    LinearLayout mPreviewLayout;

    AppCompatImageView mImagePreview;

    LinearLayout mSaveHintLayout;

    CircularProgressView mSaveProgressBar;

    TextView mSaveCompleteTV;

    private final static String KEY_HAS_POPUP_RATE = "KEY_HAS_POPUP_RATE";
    private static final String KEY_ENABLED_SHOW_BTN_HOME = "KEY_ENABLED_SHOW_BTN_HOME";

    private ShareAppAdapter shareAdapter;
    /**
     * Set by showHomeButton and written to the instance state bundle, so it survives recreation.
     */
    private boolean showHomeButtonFlag = false;
    /**
     * Limits the rate dialog to one showing; because it is also restored from the bundle, a
     * recreated page does not show it again.
     */
    private boolean hasShownRatePopup = false;

    /**
     * Null before any save, an empty string once a save has reported any result, and the file path
     * after a successful save or when restored from the bundle.
     */
    private String savedImagePath;

    @Override
    public boolean handleBackPressed() {
        // A save still in progress is asked to cancel before the shared back handling runs.
        PhotoGridManager.getInstance(this).cancelSave();
        return BackPressHelper.handleBack(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    protected String getLogTag() {
        return "ImageResultPageActivity";
    }

    @Override
    public void onVisibilityChanged(boolean show) {
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position,
                            View v) {
        onShareItemClick(holder, savedImagePath);
    }

    /** A started save shows its progress as a percentage from 0. */
    @Override
    public void onPrepared(boolean startSave) {
        if (startSave) {
            mSaveProgressBar.setMaxProgress(100.0F);
            mSaveProgressBar.setIndeterminate(false);
            mSaveCompleteTV.setText("0%");
        }
    }

    @Override
    public void setSaveProgress(int progress) {
        // The update is posted to the main thread because progress can be reported from elsewhere.
        // Only larger values are shown: after 55% a late report of 40 is dropped, so the bar never
        // moves backwards.
        runOnUiThread(() -> {
            float value = progress;
            if (value > mSaveProgressBar.getProgress()) {
                mSaveProgressBar.setProgress(value);
                mSaveCompleteTV.setText(progress + "%");
            }
        });
    }

    private void refreshPreview() {
        long delayMillis = 1000L;
        // The spinner over the thumbnail is hidden one second later, whether or not the thumbnail
        // has loaded by then.
        DelayedTaskRunner.postDelayed(() -> ViewUtils.setVisibilityIfChanged(mPreViewProgressbar, View.GONE), delayMillis);
        // The same 70 dp value, converted to pixels, is used for both width and height, so the
        // thumbnail request is square.
        int previewWidth = DensityUtils.dpToPx(this, 70.0F);
        ViewUtils.loadThumbnailAsync(this, mImagePreview, mImageThumbnail, savedImagePath, previewWidth, previewWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("ImageResultPageActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        Logger.debug("ImageResultPageActivity", "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());
        // createAborted comes from the base class; when it is set, none of the views below are
        // configured.
        if (createAborted) {
            return;
        }
        // A non-null restored path skips the new save below and leads to the file check instead.
        savedImagePath = savedInstanceState != null ? savedInstanceState.getString("mSavedImagePath") : null;

        int orientation = LinearLayoutManager.HORIZONTAL;
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(
            this, orientation, false));

        shareAdapter = new ShareAppAdapter(this);
        RecyclerClickTarget.attach(mShareRecyclerView).setOnItemClickListener(this);
        mShareRecyclerView.setAdapter(shareAdapter);
        mShareRecyclerView.addItemDecoration(new ItemSpacingDecoration());

        // No saved path yet: the collage still has to be written to disk
        boolean isSaving = (savedImagePath == null && ItemUtils.isCollageAllItemsValid());
        // The activity is passed twice, as the request and as the callback, so the manager reports
        // progress and the result back to this page.
        if (isSaving) {
            PhotoGridManager manager = PhotoGridManager.getInstance(this);
            manager.setSavedPath(savedImagePath);
            manager.savePhotoGrid(this, this);
        } else if (!MediaPathUtils.fileExists(savedImagePath)) {
            returnToMainPage();
            return;
        }

        ViewUtils.capitalizeFirst(mSaveText, this);
        // The bar spins without a value until onPrepared switches it to a 0 to 100 scale.
        mSaveProgressBar.setIndeterminate(true);

        // While saving, the percentage text and save hint are shown, and the preview, share list
        // and home button are held back; a successful onSaveResult reverses each of these.
        ViewUtils.setVisibleOrGone(mSaveCompleteTV, isSaving);
        ViewUtils.setVisibleOrGone(mPreviewLayout, !isSaving);
        ViewUtils.setVisibleOrGone(mSaveHintLayout, isSaving);
        shareAdapter.setEnabled(!isSaving);
        mBtnHome.setEnabled(!isSaving);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the path is set again here on top of the read done there.
        hasShownRatePopup = AppBundleHelper.hasPopupRate(savedInstanceState);
        showHomeButtonFlag = AppBundleHelper.isHomeButtonEnabled(savedInstanceState);
        savedImagePath = savedInstanceState.getString("mSavedImagePath");
    }

    @Override
    public void onResume() {
        super.onResume();
        // An enabled home button means no save is running, so there is a finished image to show.
        if (mBtnHome.isEnabled()) {
            refreshPreview();
        }
        int processId = android.os.Process.myPid();
        Logger.debug("ImageResultPageActivity", LogBuilder.newBuilder("onResume pid=").append(processId).toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HAS_POPUP_RATE, hasShownRatePopup);
        outState.putBoolean(KEY_ENABLED_SHOW_BTN_HOME, showHomeButtonFlag);
        // The same key is read back in onCreate and onRestoreInstanceState.
        outState.putString("mSavedImagePath", savedImagePath);
    }

    @Override
    public String getWidth() {
        return AppPreferences.getSaveDir(this);
    }

    @Override
    public String getHeight() {
        return "photoGridMaker_";
    }

    @Override
    public void onSaveResult(int result, String path) {
        /*Unlock home btn*/
        mBtnHome.setEnabled(true);
        // The path is cleared for every result and set again only on success, so after a failure
        // it stays empty.
        savedImagePath = "";
        ViewUtils.setVisibleOrGone(mSaveCompleteTV, false);
        // The save has ended whatever the result, so the spinner stops behind an error too.
        mSaveProgressBar.stopAnimation();

        switch (result) {
            case 0:
                // Code 0 is the success case: the saved count in AppPreferences grows by one and
                // the returned path is kept.
                AppPreferences.setSavedCount(this, AppPreferences.getSavedCount(this) + 1);
                // The rate dialog appears on this page's first successful save unless the base
                // class has set rateDialogBlocked.
                if (!hasShownRatePopup && !rateDialogBlocked) {
                    RateDialogHelper.show(false, this);
                    hasShownRatePopup = true;
                }
                savedImagePath = path;
                refreshPreview();
                ViewUtils.setVisibleOrGone(mPreviewLayout, true);
                ViewUtils.setVisibleOrGone(mSaveHintLayout, false);
                shareAdapter.setEnabled(true);
                ItemUtils.setSaveFailed(false);
                BackgroundApplier.apply(this, savedImagePath);
                Logger.debug("TesterLog-Save", "图片保存成功");
                break;
            // Codes 261, 257 and 256 each open the dialog with their own message string. Only the
            // default case marks the save as failed; success clears that mark, and these three
            // codes leave it unchanged.
            case 261:
                Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
                f.a(this, getString(R.string.i8), result, null);
                break;
            case 257:
                Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
                f.a(this, getString(R.string.le), result);
                break;
            case 256:
                Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
                f.a(this, getString(R.string.lc), result);
                break;
            default:
                Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
                f.a(this, getString(R.string.l9), result, null);
                ItemUtils.setSaveFailed(true);
                break;
        }
    }

    @Override
    public void showHomeButton() {
        showHomeButtonFlag = true;
        ViewUtils.setVisibilityIfChanged(mBtnHome, View.VISIBLE);
    }

    /**
     * Dispatches by view id to the back, home and preview actions.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d7:
                // Back goes through handleBackPressed, so it also cancels a running save.
                handleBackPressed();
                Logger.debug("TesterLog-Result Page", "点击Back按钮");
                Analytics.logEvent(this, "Click_Result", "Back");
                break;
            case R.id.e1:
                Logger.debug("TesterLog-Result Page", "点击Home按钮");
                Analytics.logEvent(this, "Click_Result", "Home");
                // Home deletes the .tattooTemp folder under the save directory before leaving the
                // page.
                String str = AppPreferences.getSaveDir(this) + "/" + ".tattooTemp";
                MediaPathUtils.deleteRecursively(new java.io.File(str));
                returnToMainPage();
                break;
            case R.id.qa:
                Logger.debug("TesterLog-Result Page", "点击预览按钮");
                Analytics.logEvent(this, "Click_Result", "Preview");
                // The preview receives a one-item list holding the current path.
                startPreview(java.util.Collections.singletonList(savedImagePath));
                break;
        }
    }

}
