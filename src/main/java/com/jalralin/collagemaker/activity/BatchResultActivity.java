/*
 * Shows the outcome of a batch photo save. On a fresh start it asks BatchPhotosManager to save the
 * photos, then receives progress and completion through the SaveCallback methods and swaps the
 * progress hint for the preview and share panel. The list of saved paths is the shared state. It
 * is read from the bundle in onCreate and onRestoreInstanceState, written back in
 * onSaveInstanceState, and it drives view visibility, the thumbnail and the preview click. If a
 * restored list names no file that still exists, the activity returns to the main page instead of
 * showing results.
 */
package com.jalralin.collagemaker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.CommonUtils;
import unnamed.ViewUtils;
import unnamed.MediaPathUtils;
import unnamed.Logger;

public class BatchResultActivity extends BaseResultActivity implements BatchPhotosManager.SaveCallback {

    AppCompatImageView mBtnHome;

    TextView mSaveText;
    ImageView mImageThumbnail;

    TextView mShareTo;
    TextView mTvInstagram;
    ImageView mBtnInstagram;

    LinearLayout mPreviewLayout;

    AppCompatImageView mImagePreview;

    LinearLayout mSaveHintLayout;
    CircularProgressView mSaveProgressBar;
    TextView mSaveCompleteTV;

    /**
     * Null until a save ends or state is restored; a non-null empty list is treated the same as
     * null by hasSavedImages.
     */
    private ArrayList<String> savedImagePaths;
    /**
     * Both flags are persisted under bundle keys so they survive activity recreation.
     */
    private boolean homeButtonShown = false;

    private boolean ratePopupShown = false;

    @Override
    protected String getLogTag() {
        return "BatchResultActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(getLogTag(), "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());
        mShareTo.setTypeface(ViewUtils.getAvenirHeavyTypeface(this));
        mTvInstagram.setTypeface(ViewUtils.getAvenirHeavyTypeface(this));

        // The bundle is null on a first launch, so the list stays null and a new save is started
        // below.
        savedImagePaths = savedInstanceState != null ? savedInstanceState.getStringArrayList("mSavedImagePaths") : null;

        if (!hasSavedImages()) {
            BatchPhotosManager.getInstance().saveMultiFitPhotos(this, this);
        } else {
            // A restored list whose files were all deleted sends the user home; the return skips
            // the visibility updates for a view that is being left.
            if (!isAnySavedPathExisting()) {
                returnToMainPage();
                return;
            }
        }
        // These run after the branch, so on a fresh start, with the list still null, only the
        // progress hint is visible until onSaveEnd switches the panels.
        ViewUtils.setVisibleOrGone(mTvInstagram, hasSavedImages());
        ViewUtils.setVisibleOrGone(mBtnInstagram, hasSavedImages());
        ViewUtils.setVisibleOrGone(mBtnHome, hasSavedImages());

        ViewUtils.setVisibleOrGone(mPreviewLayout, hasSavedImages());
        ViewUtils.setVisibleOrGone(mSaveHintLayout, !hasSavedImages());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Restoring ratePopupShown keeps the rate dialog from appearing again after recreation.
        ratePopupShown = AppBundleHelper.hasPopupRate(state);
        homeButtonShown = AppBundleHelper.isHomeButtonEnabled(state);
        savedImagePaths = state.getStringArrayList("mSavedImagePaths");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(getLogTag(), "onResume pid=" + android.os.Process.myPid());
        // Clears the preview state that the preview click sets, once the activity is back in
        // front.
        AppConfig.previewCaller = null;
        AppConfig.previewShowing = false;

        // Called on every resume; showThumbnail does nothing while the list is null or empty.
        showThumbnail(savedImagePaths);
    }

    /**
     * Save the InstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_HAS_POPUP_RATE", ratePopupShown);
        outState.putBoolean("KEY_ENABLED_SHOW_BTN_HOME", homeButtonShown);
        outState.putStringArrayList("mSavedImagePaths", savedImagePaths);
    }

    /**
     * Callback when save is finished
     *
     * @param result       0 success
     * @param dstSavedPath The paths of the saved image files
     */
    @Override
    public void onSaveEnd(int result, ArrayList<String> dstSavedPath) {
        // Stored before the result is checked, so the paths are kept and persisted even when the
        // result is non-zero.
        this.savedImagePaths = dstSavedPath;
        LogBuilder.log("processPhotoSaveResult result=", result, "BatchResultActivity");
        mSaveCompleteTV.setText(R.string.l8);

        // The home button appears for every result, success or failure.
        ViewUtils.setVisibleOrGone(mBtnHome, true);

        if (result == 0) {
            Logger.debug(getLogTag(), "dstSavedPath=" + savedImagePaths);
            // The saved counter grows by one only when the result is 0.
            AppPreferences.setSavedCount(this, AppPreferences.getSavedCount(this) + 1);

            //Pop up the grading window
            if (!ratePopupShown && !rateDialogBlocked) {
                RateDialogHelper.show(false, this);
                ratePopupShown =true;
            }

            if (savedImagePaths != null && savedImagePaths.size() > 0) {
                showThumbnail(savedImagePaths);
                String text = getString(R.string.la);
                // Drops the last character of the string and appends the count. For example, a
                // string ending in "!" with 3 paths becomes the text without its "!" followed by "
                // (3) !".
                mSaveText.setText(text.substring(0, text.length() - 1) + " (" + savedImagePaths.size() + ") !");
                ViewUtils.capitalizeFirst(mSaveText, this);
            }

            // The panels switch only on success, so a failed save leaves the progress hint on
            // screen.
            ViewUtils.setVisibleOrGone(mPreviewLayout, true);
            ViewUtils.setVisibleOrGone(mSaveHintLayout, false);
            ViewUtils.setVisibleOrGone(mTvInstagram, true);
            ViewUtils.setVisibleOrGone(mBtnInstagram, true);
            Logger.debug("TesterLog-Save", "图片保存成功");
        } else if (result == 261) {
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片发生OOM");
            com.bumptech.glide.load.f.a(this, getString(R.string.i8), result, null);
        } else if (result == 256) {
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有挂载");
            com.bumptech.glide.load.f.a(this, getString(R.string.lc), result);
        } else if (result == 257) {
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片SD卡没有充分空间");
            com.bumptech.glide.load.f.a(this, getString(R.string.le), result);
        } else {
            Logger.debug("TesterLog-Save", "保存图片弹出ReportErr对话框，错误提示：保存图片失败！");
            com.bumptech.glide.load.f.a(this, getString(R.string.l9), result, null);
        }
    }

    @Override
    public void onSaveError(String errorMsg) {
    }

    @Override
    public void onSaveProgress(int exportProgress, int progress) {
        // The label mirrors the same value as a percentage, for example 42 shows "42%";
        // exportProgress is not read.
        mSaveProgressBar.setProgress(progress);
        mSaveCompleteTV.setText(progress + "%");
    }

    @Override
    public void onPrepared(boolean isDetachResultShow) {
        // A maximum of 100 makes the progress values from onSaveProgress map directly to
        // percentages, and the bar leaves indeterminate mode.
        mSaveProgressBar.setMaxProgress(100.0F);
        mSaveProgressBar.setIndeterminate(false);
        mSaveCompleteTV.setText("0%");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d7:
                handleBackPressed();
                Logger.debug("TesterLog-Result Page", "点击Back按钮");
                break;
            case R.id.e1:
                Logger.debug("TesterLog-Result Page", "点击Home按钮");
                // GL items are released before going home.
                GlItemUtils.release();
                returnToMainPage();
                break;
            case R.id.e3:
                Logger.debug("TesterLog-Result Page", "点击Instagram按钮");
                CommonUtils.openInstagram(this);
                break;

            case R.id.qa:
                // Preview opens only when at least one path exists; previewCaller is cleared again
                // in onResume.
                if ((savedImagePaths != null) && (savedImagePaths.size() > 0)) {
                    Logger.debug("TesterLog-Result Page", "点击预览按钮");
                    AppConfig.previewCaller = this;
                    startPreview(savedImagePaths);
                }
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // The global back flag is set before BackPressHelper decides the outcome.
        AppConfig.backClicked = true;
        return BackPressHelper.handleBack(this);
    }

    @Override
    public void showHomeButton() {
        homeButtonShown = true;
        ViewUtils.setVisibilityIfChanged(mBtnHome, View.VISIBLE);
    }


    /**
     * Returns true at the first path that exists on disk; a null or empty list gives false.
     */
    private boolean isAnySavedPathExisting() {
        if (savedImagePaths != null && savedImagePaths.size() >= 1) {
            for (String imgPath : savedImagePaths) {
                if (MediaPathUtils.fileExists(imgPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean hasSavedImages() {
        return savedImagePaths != null && savedImagePaths.size() > 0;
    }

    /**
     * The parameter shadows the field; only the first path is ever loaded.
     */
    private void showThumbnail(List<String> savedImagePaths) {
        if (savedImagePaths != null && savedImagePaths.size() > 0) {
            String imgPath = savedImagePaths.get(0);
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }

            // The thumbnail is a 70 dp square converted to pixels for this screen's density.
            int size = DensityUtils.dpToPx(this, 70.0F);
            if (savedImagePaths.size() == 1) {
                mImageThumbnail.setBackgroundColor(Color.TRANSPARENT);
                mImageThumbnail.setPadding(0, 0, 0, 0);
                ViewUtils.loadThumbnailAsync(this, mImagePreview, mImageThumbnail, imgPath, size, size);
            } else {
                // Several images were saved: build the thumbnail off the UI thread
                ImageView thumbnail = mImageThumbnail;
                if (!TextUtils.isEmpty(imgPath) && thumbnail != null) {
                    new Thread(() -> ViewUtils.loadThumbnailWithFrame(imgPath, size, size, this, thumbnail)).start();
                }
            }
        }
    }
}
