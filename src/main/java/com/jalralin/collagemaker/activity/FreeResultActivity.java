package com.jalralin.collagemaker.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeSaveManager;

import java.util.Collections;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BackgroundApplier;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.RecyclerClickTarget;
import unnamed.ViewUtils;

/**
 * Result page of the free collage. It saves the collage at FREE_SAVE_WIDTH (the canvas was
 * LAYOUT_WIDTH x LAYOUT_HEIGHT in the editor), shows the progress, then the preview and the share
 * targets.
 */
public class FreeResultActivity extends BaseResultActivity
    implements RecyclerClickTarget.OnItemClickListener, FreeSaveManager.SaveListener {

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

    private ShareAppAdapter shareAdapter;
    private FreeSaveManager saveManager;
    private String savedImagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    protected String getLogTag() {
        return "FreeResultActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (createAborted) {
            return;
        }
        savedImagePath = savedInstanceState != null ? savedInstanceState.getString("mSavedImagePath") : null;
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareAdapter = new ShareAppAdapter(this);
        RecyclerClickTarget.attach(mShareRecyclerView).setOnItemClickListener(this);
        mShareRecyclerView.setAdapter(shareAdapter);
        mShareRecyclerView.addItemDecoration(new ItemSpacingDecoration());

        boolean saving = savedImagePath == null;
        boolean saved = !TextUtils.isEmpty(savedImagePath);
        if (saving) {
            int width = getIntent().getIntExtra("LAYOUT_WIDTH", 0);
            int height = getIntent().getIntExtra("LAYOUT_HEIGHT", 0);
            saveManager = new FreeSaveManager(this, height, width, this);
            saveManager.setSaveWidth(getIntent().getIntExtra("FREE_SAVE_WIDTH", 720));
            saveManager.save();
        }
        mSaveProgressBar.setIndeterminate(saving);
        ViewUtils.setVisibleOrGone(mSaveCompleteTV, saving);
        ViewUtils.setVisibleOrGone(mPreviewLayout, saved);
        ViewUtils.setVisibleOrGone(mSaveHintLayout, !saved);
        shareAdapter.setEnabled(saved);
        // Home waits for the save to end.
        mBtnHome.setEnabled(!saving);
        if (saved) {
            showPreview();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mSavedImagePath", savedImagePath);
    }

    private void showPreview() {
        ViewUtils.setVisibleOrGone(mPreViewProgressbar, false);
        int size = DensityUtils.dpToPx(this, 70.0f);
        ViewUtils.loadThumbnailAsync(this, mImagePreview, mImageThumbnail, savedImagePath, size, size);
    }

    /** Progress arrives on the saving thread; only a rise is shown. */
    @Override
    public void onProgress(int progress) {
        runOnUiThread(() -> {
            if (progress > mSaveProgressBar.getProgress()) {
                mSaveProgressBar.setIndeterminate(false);
                mSaveProgressBar.setProgress(progress);
                mSaveCompleteTV.setText(progress + "%");
            }
        });
    }

    @Override
    public void onSaveFinished() {
        runOnUiThread(() -> onSaveResult(saveManager.getResultCode(), saveManager.getSavedPath()));
    }

    /** "0" saved; "1"/"2" file or folder cannot be made; "3" no space; else failed. */
    private void onSaveResult(String code, String path) {
        mBtnHome.setEnabled(true);
        savedImagePath = "";
        ViewUtils.setVisibleOrGone(mSaveCompleteTV, false);
        mSaveProgressBar.stopAnimation();
        if ("0".equals(code) && !TextUtils.isEmpty(path)) {
            AppPreferences.setSavedCount(this, AppPreferences.getSavedCount(this) + 1);
            savedImagePath = path;
            ViewUtils.setVisibleOrGone(mPreviewLayout, true);
            ViewUtils.setVisibleOrGone(mSaveHintLayout, false);
            shareAdapter.setEnabled(true);
            BackgroundApplier.apply(this, path);
            showPreview();
        } else if ("3".equals(code)) {
            f.a(this, getString(R.string.le), 257);
        } else {
            Logger.debug(getLogTag(), "save failed: " + code);
            f.a(this, getString(R.string.l9), 260, null);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, View view) {
        onShareItemClick(holder, savedImagePath);
    }

    @Override
    public boolean handleBackPressed() {
        if (saveManager != null) {
            saveManager.clearListener();
        }
        backToEditPage();
        return true;
    }

    @Override
    public void showHomeButton() {
        ViewUtils.setVisibleOrGone(mBtnHome, true);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d7) {
            Analytics.logEvent(this, "Click_Result", "Back");
            handleBackPressed();
        } else if (id == R.id.e1) {
            Analytics.logEvent(this, "Click_Result", "Home");
            if (saveManager != null) {
                saveManager.clearListener();
            }
            returnToMainPage();
        } else if (id == R.id.qa) {
            Analytics.logEvent(this, "Click_Result", "Preview");
            startPreview(Collections.singletonList(savedImagePath));
        }
    }
}
