/*
 * Layout screen of the collage editor: it shows a horizontal list of templates for the current
 * photo count, applies the tapped one through the presenter, and opens the ratio screen from its
 * ratio button. On view creation it scrolls the list to the template saved for the grid's item
 * count. While a load runs, setTotalCount clears the selection, hides the item, doodle and
 * background views and shows loading; onLoaded reverses each of those steps. Taps on the ratio
 * button are ignored while PhotoGridManager reports that it is loading.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.TemplateAdapter2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BundleBuilder;
import unnamed.DensityUtils;
import unnamed.LayoutPresenter;
import unnamed.LayoutView;
import unnamed.Logger;
import unnamed.ViewUtils;

public class LayoutFragment extends BaseAttachFragment<LayoutView, LayoutPresenter>
        implements LayoutView, TemplateAdapter2.TemplateListener,
        PhotoGridManager.LoadCallback {

    /**
     * The view fields below are filled in by LayoutFragment_ViewBinding and set back to null when
     * it unbinds.
     */
    RecyclerView mTemplatesRecyclerView;
    RelativeLayout mBtnRatio;
    TextView mTvRatio;

    View mViewLine;

    AppCompatImageView mIvShadow;

    /**
     * Created only in onViewCreated when editing is ready; refreshTemplateSelection does nothing
     * while it is still null.
     */
    private TemplateAdapter2 templateAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.cp;
    }

    @Override
    protected String getFragmentTag() {
        return "LayoutFragment";
    }

    @Override
    protected LayoutPresenter createPresenter() {
        return new LayoutPresenter();
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    protected boolean isDisplaySizeEnabled() {
        return false;
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Selection is cleared and the canvas views are hidden before loading starts; onLoaded
        // makes the same three views visible again.
        ItemUtils.clearSelection();
        ViewUtils.setVisibilityIfChanged(mItemView, View.GONE);
        ViewUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
        ViewUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);

        showLoading();
        // The bottom panel shows only for a single item, and the tools menu only when fewer than
        // 18 items are counted, so 17 shows it and 18 hides it.
        setBottomPanelVisible(totalCount == 1);
        setToolsMenuVisible(totalCount < 18);
    }

    private void setBottomPanelVisible(boolean visible) {
        if (visible) {
            showBottomLayout();
        } else {
            hideBottomLayout();
        }
    }

    private void setToolsMenuVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(mToolsMenuLayout, visible);
    }

    @Override
    protected Rect createDisplayRect(int w, int h) {
        // Keeps the full width and takes 136dp off the height; if 136dp converts to 272px, a
        // 1920px height gives the rect 0,0,w,1648.
        int h2 = h - DensityUtils.dpToPx(context, 136.0f);
        return new Rect(0, 0, w, h2);
    }

    @Override
    public void onTemplateSelected(int pos, PointF[][] thumbnailPathsFilter, boolean shouldApplyRatio) {
        // Templates that need it are reset to a 1:1 ratio before being applied
        if (shouldApplyRatio && ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem()) != 1.0f) {
            ItemUtils.saveTemplateRatio(context, 1.0f, ItemUtils.isCollageSingleItem());
            int minMargin = DensityUtils.dpToPx(context, 30.0f);
            // Square rect fitted into mMaxDisplaySize with a margin of at least 30dp.
            android.graphics.Rect modifyRect = ViewUtils.getTrimmedRatioRect(mMaxDisplaySize, 1.0f, minMargin);
            presenter.applyRect(modifyRect);
            CommonUtils.showToastForDuration(getString(R.string.gt), 3000);
        }
        // The template is applied in every case, after any ratio reset above, so the new template
        // is laid out in the square rect.
        presenter.applyTemplate(pos, thumbnailPathsFilter);
    }

    private void onRatioClicked() {
        // A template flagged abnormal by LayoutUtils for the saved layout id blocks the ratio
        // screen: only a toast is shown and nothing opens.
        boolean isAbnormity = LayoutUtils.isAbnormalTemplate(AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount()));
        if (isAbnormity) {
            CommonUtils.showToastForDuration(getString(R.string.gt), 3000);
            Logger.debug("LayoutFragment", "isAbnormityTemplete when click Ratio, return");
            return;
        }
        // The bundle carries FROM_LAYOUT and the button's centre, and is handed together with
        // ImageRatioFragment to f.a.
        BundleBuilder builder = new BundleBuilder().putBoolean("FROM_LAYOUT", true);
        // CENTRE_X is left + width / 2. For left 100 and width 200 it is 200.
        int x = mBtnRatio.getLeft() + mBtnRatio.getWidth() / 2;
        builder.putInt("CENTRE_X", x);
        // CENTRE_Y is top + height / 2, then adds 50dp.
        int y = mBtnRatio.getTop() + mBtnRatio.getHeight() / 2 + DensityUtils.dpToPx(context, 50.0f);
        builder.putInt("CENTRE_Y", y);
        Bundle bundle = builder.build();
        f.a(activity, ImageRatioFragment.class, bundle, false, true, false);

        // The hint circle is turned off once: the first click while the preference is still true
        // (its default) clears it, stores the current version code and hides the circle.
        boolean enabledShowAnimCircle = AppPreferences.getPreferences(context).getBoolean("enabledShowAnimCircle", true);
        if (enabledShowAnimCircle) {
            AppPreferences.setEnabledShowAnimCircle(context, false);
            AppPreferences.setAnimCircleVersion(context, DensityUtils.getVersionCode(context));
            setAnimCircleVisible(false);
        }
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        return false;
    }

    @Override
    protected boolean defaultBottomPanelVisible() {
        return true;
    }

    @Override
    protected boolean defaultSecondaryViewVisible() {
        return true;
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without edit readiness, ImageCollageFragment is handed to f.c and all view setup is
        // skipped, so templateAdapter stays null.
        if (!isEditReady()) {
            if (activity != null) {
                f.c(activity, ImageCollageFragment.class);
            }
            return;
        }
        ViewUtils.setRegularTypeface(context, mTvRatio);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mTemplatesRecyclerView.setLayoutManager(layoutManager);
        // The same 15dp value is used for all three spacing arguments of the decoration.
        int spacing = DensityUtils.dpToPx(context, 15.0f);
        mTemplatesRecyclerView.addItemDecoration(new SpacingItemDecoration2(spacing, spacing, spacing));
        mTemplatesRecyclerView.addOnScrollListener(new LayoutScrollListener(this, layoutManager));
        final int curPos;
        int templateId = AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount());
        // LayoutUtils.layoutIds is indexed by the grid item count, so that count must lie within
        // its range; curPos is the saved id's index in that row, or -1 from indexOf when the id is
        // absent.
        List<Integer> ids = Arrays.asList(LayoutUtils.layoutIds[ItemUtils.getGridItemCount()]);
        if (ids != null) {
            curPos = ids.indexOf(templateId);
        } else {
            curPos = 0;
        }
        templateAdapter = new TemplateAdapter2(context, ItemUtils.getGridItemCount(), curPos);
        mTemplatesRecyclerView.setAdapter(templateAdapter);
        // Brings the current template into view with a 28dp offset from the list's start edge.
        layoutManager.scrollToPositionWithOffset(curPos, DensityUtils.dpToPx(context, 28.0f));
        // Taps on a template come back to onTemplateSelected.
        templateAdapter.setListener(this);

        // Ratio clicks are dropped while PhotoGridManager is loading, so the ratio screen can't
        // open during a load.
        View.OnClickListener listener = v -> {
            if (PhotoGridManager.getInstance(context).isLoading()) {
                Logger.debug("LayoutFragment", "Click when isLoading");
                return;
            }
            onRatioClicked();

            Logger.debug("TesterLog-Ratio", "点击图片Ratio菜单按钮");
        };
        // The listener is attached only when the ratio button was bound.
        if (mBtnRatio != null) {
            mBtnRatio.setOnClickListener(listener);
        }
    }

    /**
     * Re-reads the saved template id for the current item count, updates the selected index and
     * photo count, then redraws the whole list; unlike onViewCreated it does not scroll, and an id
     * missing from the row gives the selected index -1.
     */
    public void refreshTemplateSelection() {
        if (templateAdapter != null) {
            int templateId = AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount());
            List<Integer> ids = Arrays.asList(LayoutUtils.layoutIds[ItemUtils.getGridItemCount()]);
            int curPos = ids.indexOf(templateId);
            templateAdapter.setSelectedIndex(curPos);
            templateAdapter.updatePhotoCount(ItemUtils.getGridItemCount());
            templateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReady(boolean flag) {
    }

    /**
     * Undoes setTotalCount: shows the canvas views again, restores the bottom layout, hides the
     * loading lock, then shows the tools menu.
     */
    @Override
    public void onLoaded(boolean broadcast) {
        ViewUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);

        showBottomLayout();
        hideLoading();
        setToolsMenuVisible(true);
    }

}
