/*
 * Hosts three tabs, ratio, border and background, and switches between FreeRatioFragment,
 * FreeBorderFragment and FreeBgListFragment as child fragments placed in R.id.kf. onViewCreated
 * picks the first tab from the FRAGMENT_TAG argument, and setTabTag can switch later. Both route
 * through onClickView, which restyles the three buttons and indicators, then creates or reuses the
 * chosen child and passes false for the other two. The R.id.jg view makes a call on the activity
 * for this class and asks a FreeBgListFragment found through the activity to refresh its canvas.
 * onSaveInstanceState records the collage mode and template index.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ImageFreePresenter;
import unnamed.ImageFreeView;
import unnamed.ViewUtils;

//添加比例Fragment
public class FreeBgRatioBorderFragment extends FreeBaseFragment<ImageFreeView, ImageFreePresenter> implements
        View.OnClickListener {

    /**
     * Name of the tab to show. onViewCreated selects the background tab for this default and for
     * any value other than the border or ratio names; a missing FRAGMENT_TAG argument makes it
     * null, which does the same.
     */
    private String mTag = "FreeBgListFragment";

    /**
     * Tab buttons and their indicator views, set by the view binding.
     */
    TextView mBtnBackground;

    TextView mBtnBorder;

    TextView mBtnRatio;


    View mSelectedRatio;

    View mSelectedBorder;

    View mSelectedBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.ch;
    }

    @Override
    protected String getFragmentTag() {
        return "FreeBgRatioFreeBorderFragment";
    }

    @Override
    protected ImageFreePresenter createPresenter() {
        return new ImageFreePresenter((ImageFreeActivity) getActivity());
    }

    /** The tab shown: "FreeBorderFragment" or "FreeRatioFragment". */
    public String getTabTag() {
        return mTag;
    }

    /**
     * Null or empty tags are ignored; an unknown non-empty tag is stored but switches no tab, and
     * the background tab cannot be chosen through this method.
     */
    public void setTabTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mTag = tag;

        if (TextUtils.equals(tag, "FreeBorderFragment")) {
            onClickView(mBtnBorder);
        } else if (TextUtils.equals(tag, "FreeRatioFragment")) {
            onClickView(mBtnRatio);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jg:
                // This fragment's class is passed to an activity-level call before the lookup; a
                // FreeBgListFragment returned afterwards gets refreshFreeItemView, which stops
                // colour picking on the canvas and redraws it.
                com.bumptech.glide.load.f.c(activity, FreeBgRatioBorderFragment.class);
                final FreeBgListFragment fragment = (FreeBgListFragment) com.bumptech.glide.load.f
                        .a(activity, FreeBgListFragment.class);
                if (fragment != null) {
                    fragment.refreshFreeItemView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every branch follows the same steps for its tab. It returns early when the boolean check on
     * the child manager for that tab's class is true. It gives the chosen button the black
     * typeface and alpha 1.0 with its indicator visible, and the other two the heavy typeface and
     * alpha 0.4 with indicators gone. It then creates or reuses that child and passes false for
     * the other two classes.
     */
    public void onClickView(View v) {
        if (v == mBtnRatio) {
            if (com.bumptech.glide.load.f.a(getChildFragmentManager(), FreeRatioFragment.class)) {
                return;
            }
            ViewUtils.setAvenirBlackTypeface(context, mBtnRatio);
            ViewUtils.setHeavyTypeface(context, mBtnBorder);
            ViewUtils.setHeavyTypeface(context, mBtnBackground);
            ViewUtils.setVisibleOrGone(mSelectedRatio, true);
            ViewUtils.setVisibleOrGone(mSelectedBorder, false);
            ViewUtils.setVisibleOrGone(mSelectedBackground, false);
            if (mBtnRatio != null) {
                mBtnRatio.setAlpha(1.0f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(0.4f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(0.4f);
            }
            // A new FreeRatioFragment is created only when none is registered under its tag;
            // otherwise the existing one is passed with true.
            if (getChildFragmentManager().findFragmentByTag("FreeRatioFragment")
                    == null) {
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        new FreeRatioFragment(), FreeRatioFragment.class, R.id.kf);
            } else {
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        FreeRatioFragment.class, true);
            }
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeBorderFragment.class, false);
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeBgListFragment.class, false);
        } else if (v == mBtnBorder) {
            if (com.bumptech.glide.load.f.a(getChildFragmentManager(), FreeBorderFragment.class)) {
                return;
            }
            ViewUtils.setHeavyTypeface(context, mBtnRatio);
            ViewUtils.setAvenirBlackTypeface(context, mBtnBorder);
            ViewUtils.setHeavyTypeface(context, mBtnBackground);
            ViewUtils.setVisibleOrGone(mSelectedRatio, false);
            ViewUtils.setVisibleOrGone(mSelectedBorder, true);
            ViewUtils.setVisibleOrGone(mSelectedBackground, false);
            if (mBtnRatio != null) {
                mBtnRatio.setAlpha(0.4f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(1.0f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(0.4f);
            }
            if (getChildFragmentManager().findFragmentByTag("FreeBorderFragment")
                    == null) {
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        new FreeBorderFragment(), FreeBorderFragment.class, R.id.kf);
            } else {
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        FreeBorderFragment.class, true);
            }
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeRatioFragment.class, false);
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeBgListFragment.class, false);
        } else if (v == mBtnBackground) {
            if (com.bumptech.glide.load.f.a(getChildFragmentManager(), FreeBgListFragment.class)) {
                return;
            }
            ViewUtils.setHeavyTypeface(context, mBtnRatio);
            ViewUtils.setHeavyTypeface(context, mBtnBorder);
            ViewUtils.setAvenirBlackTypeface(context, mBtnBackground);
            ViewUtils.setVisibleOrGone(mSelectedRatio, false);
            ViewUtils.setVisibleOrGone(mSelectedBorder, false);
            ViewUtils.setVisibleOrGone(mSelectedBackground, true);

            if (mBtnRatio != null) {
                mBtnRatio.setAlpha(0.4f);
            }
            if (mBtnBorder != null) {
                mBtnBorder.setAlpha(0.4f);
            }
            if (mBtnBackground != null) {
                mBtnBackground.setAlpha(1.0f);
            }

            // Only the background child gets arguments, FROM_LAYOUT true, and only when it is
            // newly created; a reused instance keeps whatever arguments it already had.
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_LAYOUT", true);
            if (getChildFragmentManager().findFragmentByTag("FreeBgListFragment")
                    == null) {
                FreeBgListFragment fragment = new FreeBgListFragment();
                fragment.setArguments(bundle);
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        fragment, FreeBgListFragment.class, R.id.kf);
            } else {
                com.bumptech.glide.load.f.a(getChildFragmentManager(),
                        FreeBgListFragment.class, true);
            }
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeBorderFragment.class, false);
            com.bumptech.glide.load.f.a(getChildFragmentManager(),
                    FreeRatioFragment.class, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the collage is a single item and the template index, using 0 when there is
        // no collage item.
        AppBundleHelper.putCurrentMode(outState, ItemUtils.isCollageSingleItem());
        GridContainerItem containerItem = ItemUtils.getCollageItem();
        AppBundleHelper.putTemplateIndex(outState, containerItem == null ? 0 :
                containerItem.getTemplateIndex());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches, so taps on empty areas do not reach views beneath
        // this fragment.
        view.setClickable(true);

        ViewUtils.setUppercaseText(mBtnRatio, context);
        ViewUtils.setUppercaseText(mBtnBorder, context);
        ViewUtils.setUppercaseText(mBtnBackground, context);

        if (getArguments() != null) {
            mTag = getArguments().getString("FRAGMENT_TAG");
        }

        // The first tab is chosen here, after the buttons are set, because onClickView compares
        // the clicked view with them; null or unknown tags fall to the background tab.
        if (TextUtils.equals(mTag, "FreeBorderFragment")) {
            onClickView(mBtnBorder);
        } else if (TextUtils.equals(mTag, "FreeRatioFragment")) {
            onClickView(mBtnRatio);
        } else {
            onClickView(mBtnBackground);
        }

        // R.id.jg is looked up optionally; without it this fragment's onClick is never attached.
        View clickView = view.findViewById(R.id.jg);
        if (clickView != null) {
            clickView.setOnClickListener(this);
        }
    }
}
