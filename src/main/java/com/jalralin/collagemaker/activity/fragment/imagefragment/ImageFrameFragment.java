/*
 * Frame editing panel with three tabs (frame, adjust, background), each a child fragment placed in
 * the same container. onClickView shows the chosen tab's fragment and hides the other two,
 * creating it on first use, and updates the tab markers and text colours. The adjust and
 * background tabs require a frame to be present. The apply button and back press both call
 * presenter.applyFrame. onViewCreated sets up the frame and opens the frame tab.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.CommonUtils;
import unnamed.ImageFrameView;
import unnamed.ViewUtils;
import unnamed.ImageFramePresenter;

public class ImageFrameFragment
        extends BaseAttachFragment<ImageFrameView, ImageFramePresenter>
        implements ImageFrameView {

    /**
     * The text and marker views are assigned by ImageFrameFragment_ViewBinding and cleared by its
     * unbind.
     */
    TextView mTvFrame;

    TextView mTvAdjust;

    TextView mTvBackground;

    View mSelectedFrame;

    View mSelectedAdjust;

    View mSelectedBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.ce;
    }

    @Override
    protected String getFragmentTag() {
        return "ImageFrameFragment";
    }

    @Override
    protected ImageFramePresenter createPresenter() {
        return new ImageFramePresenter();
    }

    /**
     * The image area is the full width, minus 171 dp at the bottom for the tab panel.
     */
    @Override
    protected Rect createDisplayRect(final int width, final int height) {
        int recRight = width;
        int recBottom = height - DensityUtils.dpToPx(context, 171f);
        return new Rect(0, 0, recRight, recBottom);
    }

    /**
     * Does nothing if the background tab has never been opened, since its fragment is found by
     * class-name tag.
     */
    public void selectBackgroundItem(String itemName) {
        FrameBgListFragment backgroundListFragment = (FrameBgListFragment) getChildFragmentManager()
                .findFragmentByTag(FrameBgListFragment.class.getName());
        if (backgroundListFragment != null)

            backgroundListFragment.selectBg(itemName);
    }

    public void findBackgroundView() {
        // Passes the current maximum display size to the presenter.
        presenter.setMaxDisplaySize(mMaxDisplaySize);
    }

    /** Back keeps the current frame and closes the panel, like the apply button. */
    public void handleBackPressed() {
        presenter.applyFrame();
    }

    // Switches between the frame, adjust and background tabs; the apply button commits the frame.
    public void onClickView(View view) {
        // Each tab case returns early when the check on its fragment class passes. Otherwise it
        // marks its own tab light (0xFFF2F2F2) and the other two gray (0xFF7B7B7B). It then adds
        // its fragment on first use or shows the existing one, and hides the other two.
        switch (view.getId()) {
            case R.id.dx:
                if (f.a(getChildFragmentManager(),
                        ImageFrameFragment2.class)) {
                    return;
                }
                ViewUtils.setVisibleOrGone(mSelectedFrame, true);
                ViewUtils.setVisibleOrGone(mSelectedAdjust, false);
                ViewUtils.setVisibleOrGone(mSelectedBackground, false);
                mTvFrame.setTextColor(0xFFF2F2F2);
                mTvAdjust.setTextColor(0xFF7B7B7B);
                mTvBackground.setTextColor(0xFF7B7B7B);
                if (getChildFragmentManager().
                        findFragmentByTag(ImageFrameFragment2.class.getName()) == null) {
                    f.a(getChildFragmentManager(),
                            new ImageFrameFragment2(), ImageFrameFragment2.class,
                            R.id.fx);

                } else {
                    f.a(getChildFragmentManager(),
                            ImageFrameFragment2.class, true);

                }
                f.a(getChildFragmentManager(),
                        FrameAdjustFragment.class, false);
                f.a(getChildFragmentManager(),
                        FrameBgListFragment.class, false);
                break;
            case R.id.d0:
                if (f.a(getChildFragmentManager(),
                        FrameAdjustFragment.class)) {
                    return;
                }
                // Without a frame there is nothing to adjust, so a toast is shown and the tab does
                // not switch.
                if (!ItemUtils.hasFrame()) {
                    CommonUtils.showToast(
                            getString(R.string.ni));
                    return;
                }
                ViewUtils.setVisibleOrGone(mSelectedFrame, false);
                ViewUtils.setVisibleOrGone(mSelectedAdjust, true);
                ViewUtils.setVisibleOrGone(mSelectedBackground, false);
                mTvFrame.setTextColor(0xFF7B7B7B);
                mTvAdjust.setTextColor(0xFFF2F2F2);
                mTvBackground.setTextColor(0xFF7B7B7B);
                if (getChildFragmentManager().findFragmentByTag(
                        FrameAdjustFragment.class.getName()) == null) {
                    f.a(getChildFragmentManager(),
                            new FrameAdjustFragment(), FrameAdjustFragment.class,
                            R.id.fx);
                } else {
                    f.a(getChildFragmentManager(),
                            FrameAdjustFragment.class, true);
                }
                f.a(getChildFragmentManager(),
                        ImageFrameFragment2.class, false);
                f.a(getChildFragmentManager(),
                        FrameBgListFragment.class, false);
                break;
            case R.id.d9:
                if (f.a(getChildFragmentManager(),
                        FrameBgListFragment.class)) {
                    return;
                }
                // Same frame requirement as the adjust tab.
                if (!ItemUtils.hasFrame()) {
                    CommonUtils.showToast(
                            getString(R.string.ni));
                    return;
                }
                ViewUtils.setVisibleOrGone(mSelectedFrame, false);
                ViewUtils.setVisibleOrGone(mSelectedAdjust, false);
                ViewUtils.setVisibleOrGone(mSelectedBackground, true);
                mTvFrame.setTextColor(0xFF7B7B7B);
                mTvAdjust.setTextColor(0xFF7B7B7B);
                mTvBackground.setTextColor(0xFFF2F2F2);
                if (getChildFragmentManager().
                        findFragmentByTag(FrameBgListFragment.class.getName()) == null) {
                    FrameBgListFragment backgroundListFragment = new FrameBgListFragment();
                    f.a(getChildFragmentManager(),
                            backgroundListFragment, FrameBgListFragment.class,
                            R.id.fx);
                } else {
                    f.a(getChildFragmentManager(),
                            FrameBgListFragment.class, true);
                }
                f.a(getChildFragmentManager(),
                        FrameAdjustFragment.class, false);
                f.a(getChildFragmentManager(),
                        ImageFrameFragment2.class, false);
                break;
            case R.id.d5:
                presenter.applyFrame();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no grid container, no frame is initialised and no tab is opened.
        if (mGridContainerItem != null) {
            presenter.initFrame();
            // Opens the frame tab by going through the same click path as a tap.
            onClickView(view.findViewById(R.id.dx));
        }
    }
}
