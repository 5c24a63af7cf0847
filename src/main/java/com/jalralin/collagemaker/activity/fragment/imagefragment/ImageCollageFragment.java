/*
 * Hosts the collage editing screen, whose layout, border and background tabs are child fragments
 * placed in container kf, and handles the kc and fz buttons. onViewCreated returns early after f.c
 * when editing is not ready. Otherwise it styles the tab texts and opens the tab named by the
 * FRAGMENT_TAG argument, or adds ImageRatioFragment, which has no tab. onClickView highlights the
 * chosen tab, adds or reuses its child fragment, and calls f.a with false for the other two.
 * onSaveInstanceState writes the layout id and the template index into the bundle.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.IBaseEditView;
import unnamed.ImageGridPresenter;
import unnamed.Logger;
import unnamed.ViewUtils;

public class ImageCollageFragment extends BaseAttachFragment<IBaseEditView, ImageGridPresenter> implements View.OnClickListener {

    /**
     * Read from STORE_AUTOSHOW_NAME and reaches ImageBgListFragment only when that child is first
     * created.
     */
    private String mStoreAutoShowName;
    /**
     * Overwritten by FRAGMENT_TAG whenever arguments exist, so it can become null, and then
     * onViewCreated opens no tab.
     */
    private String mTag = "LayoutFragment";

    TextView mBtnBackground;
    TextView mBtnBorder;
    TextView mBtnLayout;

    /**
     * Each marker is visible only while its tab is the selected one.
     */
    View mSelectedBackground;
    View mSelectedBorder;
    View mSelectedLayout;

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    @Override
    protected boolean defaultBottomPanelVisible() {
        return true;
    }

    @Override
    public String getFragmentTag() {
        return "ImageCollageFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cn;
    }

    @Override
    protected ImageGridPresenter createPresenter() {
        return new ImageGridPresenter();
    }

    @Override
    protected Rect createDisplayRect(int width, int bottomPanelY) {
        // Example: bottomPanelY 1700px at density 3.0 leaves 1700 - 408 = 1292px of height.
        int h = bottomPanelY - DensityUtils.dpToPx(context, 136f);
        return new Rect(0, 0, width, h);
    }

    @Override
    protected boolean defaultSecondaryViewVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fz:
            case R.id.kc:
                // Taps on both fz and kc are ignored while PhotoGridManager reports loading.
                if (PhotoGridManager.getInstance(context).isLoading()) {
                    Logger.debug("ImageCollageFragment", "Click when isLoading");
                    break;
                }
                // The edited flag is cleared and the screen height is stored before f.c runs.
                AppPreferences.setCollageEdited(context, false);
                AppPreferences.setScreenHeight(context, DensityUtils.getScreenHeight(context));
                f.c(activity, ImageCollageFragment.class);
                break;
        }
    }

    //Edit Background / Layout / Border
    public void onClickView(View view) {
        if (view == mBtnLayout) {
            // When f.a returns true for LayoutFragment, the tap changes nothing.
            if (f.a(getChildFragmentManager(), LayoutFragment.class)) {
                return;
            }
            ViewUtils.setVisibleOrGone(mSelectedLayout, true);
            ViewUtils.setVisibleOrGone(mSelectedBorder, false);
            ViewUtils.setVisibleOrGone(mSelectedBackground, false);
            // The selected tab is drawn at full alpha and the other two at 0.4.
            if (mBtnLayout != null) {
                mBtnLayout.setAlpha(1.0f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(0.4f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(0.4f);
            }
            // The child is looked up by class name and created only on the first tap. Later taps
            // reuse it through f.a with true.
            if (getChildFragmentManager().findFragmentByTag(LayoutFragment.class.getName()) == null) {
                f.a(getChildFragmentManager(), new LayoutFragment(),
                        LayoutFragment.class, R.id.kf);
            } else {
                f.a(getChildFragmentManager(), LayoutFragment.class, true);
            }
            f.a(getChildFragmentManager(), BorderFragment.class, false);
            f.a(getChildFragmentManager(), ImageBgListFragment.class, false);
        } else if (view == mBtnBorder) {
            if (f.a(getChildFragmentManager(), BorderFragment.class)) {
                return;
            }
            ViewUtils.setVisibleOrGone(mSelectedLayout, false);
            ViewUtils.setVisibleOrGone(mSelectedBorder, true);
            ViewUtils.setVisibleOrGone(mSelectedBackground, false);
            if (mBtnLayout != null) {
                mBtnLayout.setAlpha(0.4f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(1.0f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(0.4f);
            }
            if (getChildFragmentManager().findFragmentByTag(BorderFragment.class.getName()) == null) {
                f.a(getChildFragmentManager(), new BorderFragment(),
                        BorderFragment.class, R.id.kf);
            } else {
                f.a(getChildFragmentManager(), BorderFragment.class, true);
            }
            f.a(getChildFragmentManager(), LayoutFragment.class, false);
            f.a(getChildFragmentManager(), ImageBgListFragment.class, false);
        } else if (view == mBtnBackground) {
            if (f.a(getChildFragmentManager(), ImageBgListFragment.class)) {
                return;
            }
            ViewUtils.setVisibleOrGone(mSelectedLayout, false);
            ViewUtils.setVisibleOrGone(mSelectedBorder, false);
            ViewUtils.setVisibleOrGone(mSelectedBackground, true);
            if (mBtnLayout != null) {
                mBtnLayout.setAlpha(0.4f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(0.4f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(1.0f);
            }
            // Arguments are built on every tap but attached only when the list is first created,
            // so later taps do not pass a new auto-show name.
            Bundle arguments = new Bundle();
            arguments.putBoolean("FROM_LAYOUT", true);
            arguments.putString("STORE_AUTOSHOW_NAME", mStoreAutoShowName);
            if (getChildFragmentManager().findFragmentByTag(ImageBgListFragment.class.getName()) == null) {
                Fragment bgFragment = new ImageBgListFragment();
                bgFragment.setArguments(arguments);
                f.a(getChildFragmentManager(), bgFragment,
                        ImageBgListFragment.class, R.id.kf);
            } else {
                f.a(getChildFragmentManager(), ImageBgListFragment.class, true);
            }
            f.a(getChildFragmentManager(), BorderFragment.class, false);
            f.a(getChildFragmentManager(), LayoutFragment.class, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setAnimCircleVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // push current layout state to the bundle
        AppBundleHelper.putLayoutData(outState, AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount()));
        GridContainerItem containerItem = ItemUtils.getCollageItem();
        AppBundleHelper.putTemplateIndex(outState, containerItem != null ? containerItem.getTemplateIndex() : 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When editing is not ready, f.c runs if the fragment is attached, and the rest of the
        // setup is skipped.
        if (!isEditReady()) {
            if (activity != null)
                f.c(activity, ImageCollageFragment.class);
            return;
        }
        // On screens exactly 480px wide, the three tab labels use text size 12.
        if (DensityUtils.getScreenWidth(context) == 480) {
            mBtnLayout.setTextSize(12.0f);
            mBtnBorder.setTextSize(12.0f);
            mBtnBackground.setTextSize(12.0f);
        }
        ViewUtils.setUppercaseText(mBtnLayout, context);
        ViewUtils.setUppercaseText(mBtnBorder, context);
        ViewUtils.setUppercaseText(mBtnBackground, context);
        if (getArguments() != null) {
            mTag = getArguments().getString("FRAGMENT_TAG");
            mStoreAutoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }
        // FRAGMENT_TAG picks the first tab. ImageRatioFragment is added without changing any
        // highlight, and any other value opens nothing.
        if (TextUtils.equals(mTag, "ImageBgListFragment")) {
            onClickView(mBtnBackground);
        } else if (TextUtils.equals(mTag, "BorderFragment")) {
            onClickView(mBtnBorder);
        } else if (TextUtils.equals(mTag, "LayoutFragment")) {
            onClickView(mBtnLayout);
        } else if (TextUtils.equals(mTag, "ImageRatioFragment")) {
            f.a(getChildFragmentManager(), new ImageRatioFragment(),
                    ImageRatioFragment.class, R.id.kf);
        }

        View cancelView = view.findViewById(R.id.kc);
        // fz is looked up in the whole activity, while kc is looked up in this fragment's view.
        // Either one may be absent and is then left without a listener.
        AnimCircleView doneView = activity.findViewById(R.id.fz);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        if (doneView != null) {
            doneView.setOnClickListener(this);
        }

    }

    /**
     * Returns the FRAGMENT_TAG value, or LayoutFragment when there were no arguments. Later tab
     * taps never update it.
     */
    public String getCurrentTag() {
        return mTag;
    }
}
