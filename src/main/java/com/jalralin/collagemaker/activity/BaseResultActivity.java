package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ShareAppAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ImagePreviewFragment;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import unnamed.CommonUtils;
import unnamed.Logger;

/**
 * Base of the result pages (grid, batch and free). It sets the page layout, binds its views,
 * and offers the page's ways out: back to the editor it came from, home, preview and share.
 */
public abstract class BaseResultActivity extends BaseActivity {
    /** Packages of the share rows of ShareAppAdapter, by row id; "" has no target app. */
    private static final String[] SHARE_PACKAGES = {"", "", "com.instagram.android", "com.whatsapp",
            "com.facebook.katana", "com.facebook.orca", "com.twitter.android", ""};

    /** Set when the layout could not be set up; the page has then left for the home screen. */
    protected boolean createAborted;
    /** While set, a finished save does not offer the rating prompt. */
    protected boolean rateDialogBlocked;

    protected abstract int getLayoutId();

    protected abstract String getLogTag();

    /** Back from the page; returns whether it was handled. */
    public abstract boolean handleBackPressed();

    /** Shows the home button, e.g. again after the page was recreated. */
    public abstract void showHomeButton();

    @Override
    protected String getPageName() {
        return getLogTag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        } catch (Exception e) {
            Logger.debug(getLogTag(), "setContentView failed: " + e);
            CommonUtils.reportCrash(e);
            createAborted = true;
            returnToMainPage();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (AppBundleHelper.isHomeButtonEnabled(savedInstanceState)) {
            showHomeButton();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /** Leaves for the home screen, closing the pages above it. */
    protected void returnToMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /** Reopens the editor this page was saved from, on the same photos. */
    protected void backToEditPage() {
        Class<?> editor = this instanceof BatchResultActivity ? BatchEditActivity.class
                : this instanceof ImageResultActivity ? ImageEditActivity.class : ImageFreeActivity.class;
        Intent intent = new Intent(this, editor);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        startActivity(intent);
        finish();
    }

    /** Shows the saved images full screen over the page; back or a tap on an image closes them. */
    protected void startPreview(List<String> paths) {
        if (paths == null || paths.isEmpty() || TextUtils.isEmpty(paths.get(0))) {
            return;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("Key.Image.Preview.Path", new ArrayList<>(paths));
        f.a(this, ImagePreviewFragment.class, args, android.R.id.content, true, false);
        AppConfig.previewShowing = true;
    }

    /** Shares the saved image through the tapped row: "Other" picks any app, "Save" does nothing. */
    protected void onShareItemClick(RecyclerView.ViewHolder holder, String path) {
        if (TextUtils.isEmpty(path) || !(holder instanceof ShareAppAdapter.ShareAppViewHolder)) {
            return;
        }
        int appId = ((ShareAppAdapter.ShareAppViewHolder) holder).getAppId();
        if (appId == 0) {
            CommonUtils.shareFileDirect(this, path, "image/jpeg");
        } else if (appId > 0 && appId < SHARE_PACKAGES.length - 1) {
            CommonUtils.shareToApp(this, SHARE_PACKAGES[appId], path, "image/jpeg");
        }
    }
}
