/*
 * Runs the doodle (freehand drawing) tool screen. It wires the activity's undo/redo bar, a row of
 * five brush-width icons, an eraser toggle and a horizontal colour list, and passes each choice to
 * a DoodlePresenter. Clicks reach onViewClick through the generated binding class, which must fill
 * the view fields before onViewCreated runs. Brush mode and eraser mode share one width row, and
 * the colour bar replaces that row while colours are being picked. When the view is destroyed,
 * pending items are invalidated, the selection and border are cleared, and the undo bar is hidden
 * again.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.DoodlePresenter;
import unnamed.DoodleView;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.ViewUtils;

/**
 * Acts as its own DoodleView for the presenter and listens for both clicks and shared-preference
 * changes. The view fields below are null until ImageDoodleFragment_ViewBinding assigns them, and
 * null again after it unbinds.
 */
public class ImageDoodleFragment extends BaseAttachFragment<DoodleView, DoodlePresenter> implements DoodleView,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    AppCompatImageView mPaintWidth;

    AppCompatImageView mIcon;

    ImageView mBtnColor;

    LinearLayout mColorSelected;

    RelativeLayout mColorBarView;

    AppCompatImageView mWidthIcon1;

    AppCompatImageView mWidthIcon2;

    AppCompatImageView mWidthIcon3;

    AppCompatImageView mWidthIcon4;

    AppCompatImageView mWidthIcon5;

    TextView mTvBrush;

    RecyclerView mColorSelectorRv;

    /**
     * Holds the width icons in order. The position of an icon sets the brush width: index i gives
     * (i + 1) * 4, so the range is 4 to 20.
     */
    private ArrayList<AppCompatImageView> widthIcons = new ArrayList<>();
    /**
     * Tracks the flag most recently sent to presenter.setEraserMode by the mode switches, so that
     * the toggle clicks know which way to flip.
     */
    private boolean eraserMode = false;
    private LinearLayoutManager layoutManager;
    String prefKey;
    ColorAdapter colorAdapter;
    private View undoLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.c5;
    }

    @Override
    protected DoodlePresenter createPresenter() {
        return new DoodlePresenter();
    }

    @Override
    protected Rect createDisplayRect(int viewWidth, int viewHeight) {
        // Keeps the full width but takes 153.5 dp of bottom controls off the height. At a density
        // of 2, that removes about 307 px.
        return new Rect(0, 0, viewWidth, viewHeight - DensityUtils.dpToPx(context, 153.5f));
    }

    @Override
    protected String getFragmentTag() {
        return "ImageDoodleFragment";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(getFragmentTag(), "onViewCreated");
        // If the lookup returns null, the exception is caught and logged. The undo bar is then
        // left unwired, but the rest of the setup still runs.
        if (isFragmentAdded() && activity != null) {
            try {
                undoLayout = activity.findViewById(R.id.hf);
                undoLayout.findViewById(R.id.he).setOnClickListener(this);
                undoLayout.findViewById(R.id.hd).setOnClickListener(this);
                undoLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.error(getFragmentTag(), "showUndoLayout e = " + e);
                e.printStackTrace();
            }
        }
        ViewUtils.setRegularTypeface(context, mTvBrush);
        // Each new view starts in brush mode with the width row showing, whatever mode the
        // previous view was in.
        eraserMode = false;
        mPaintWidth.setImageResource(R.drawable.fm);
        mIcon.setImageResource(R.drawable.fn);
        mPaintWidth.setSelected(true);

        // Cleared first because the fragment instance, and with it this list, can outlive a
        // destroyed view. Without the clear, a second onViewCreated would leave ten entries, and
        // selectWidthIcon's size check would then reject every click.
        widthIcons.clear();
        widthIcons.add(mWidthIcon1);
        widthIcons.add(mWidthIcon2);
        widthIcons.add(mWidthIcon3);
        widthIcons.add(mWidthIcon4);
        widthIcons.add(mWidthIcon5);
        // Preselects the middle icon, index 2, which sends a width of (2 + 1) * 4 = 12 to the
        // presenter.
        selectWidthIcon(mWidthIcon3);

        new ImageDoodleColorBinder(this, mColorSelectorRv);
        
        // Set the size of the bounds
        Rect displayRect = PhotoGridManager.getBounds();
        // Assumes PhotoGridManager.getBounds returns a non-null rect. A null would throw here,
        // outside the try block.
        presenter.setDisplaySize(displayRect.width(), displayRect.height());

        // Create the layout manager with horizontal orientation
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        //添加 padding
        mColorSelectorRv.addItemDecoration(new SpacingItemDecoration2(DensityUtils.dpToPx(context, 15), true));
        
        // Set the layout manager
        mColorSelectorRv.setLayoutManager(layoutManager);
        // The adapter must exist before updateColorSelection, because that method does nothing
        // while colorAdapter is null. It is attached to the list only after the current colour has
        // been marked.
        colorAdapter = new ColorAdapter(context, false);
        updateColorSelection();
        mColorSelectorRv.setAdapter(colorAdapter);
        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    protected void updateColorSelection() {
        // Syncs the colour list only when the selected item is a DoodleItem. For any other item,
        // or none, the list keeps its current highlight.
        Object item = ItemUtils.getSelectedItem();
        if (item instanceof DoodleItem && colorAdapter != null) {
            colorAdapter.selectColor(((DoodleItem) item).getColor());
            LogBuilder.scrollToPosition(context, 2, layoutManager,
                    colorAdapter.getSelectedPosition());
        }
    }

    private void selectWidthIcon(View v) {
        // Refuses to act unless all five icons are registered, so a click before onViewCreated
        // fills the list changes nothing.
        if (widthIcons.size() != 5) return;
        int selectedIndex = -1;
        for (int i = 0; i < 5; i++) {
            AppCompatImageView button = widthIcons.get(i);
            if (v == button) {
                selectedIndex = i;
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
        // A view that is not in the list only clears every highlight and sends no width. Clicking
        // the fifth icon sends (4 + 1) * 4 = 20.
        if (selectedIndex != -1 && presenter != null)
            presenter.setPaintWidth((selectedIndex + 1) * 4);
    }

    /**
     * Receives clicks from the generated binding. The view bound as mBtnApply leaves the fragment;
     * the cancel view first calls presenter.cancelDoodle and then leaves the same way.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.d5:
                f.c(activity, ImageDoodleFragment.class);
                break;
            case R.id.dd:
                if (presenter != null) {
                    presenter.cancelDoodle();
                }
                f.c(activity, ImageDoodleFragment.class);
                break;
            case R.id.hc:
                Logger.debug(getFragmentTag(), "onViewClick mIsEraserMode = " + eraserMode);
                if (!eraserMode) {
                    showEraserMode();
                } else {
                    showWidthMode();
                }
                break;
            // The first tap, coming from the colour bar, only returns to the width row in brush
            // mode. Later taps flip between brush and eraser.
            case R.id.oh:
                if (!mPaintWidth.isSelected()) {
                    showWidthMode();
                } else {
                    if (!eraserMode) {
                        showEraserMode();
                    } else {
                        showWidthMode();
                    }
                }
                break;
            // Shows the colour bar in place of the width row and turns eraser mode off, so a
            // colour picked here always paints.
            case R.id.og:
                eraserMode = false;
                mPaintWidth.setSelected(false);
                mBtnColor.setSelected(true);
                mPaintWidth.setImageResource(R.drawable.fm);
                mColorBarView.setVisibility(View.VISIBLE);
                mColorSelected.setVisibility(View.GONE);
                updateColorSelection();
                if (presenter != null) {
                    presenter.setEraserMode(false);
                }
                break;
            // All five width icons share one path, and selectWidthIcon works out which one was
            // tapped.
            case R.id.yb:
            case R.id.yc:
            case R.id.yd:
            case R.id.ye:
            case R.id.yf:
                selectWidthIcon(view);
                break;
        }
    }

    /**
     * Both mode switches select the paint-width button, hide the colour bar and show the width
     * row. They differ only in icons, label text and the eraser flag.
     */
    private void showWidthMode() {
        eraserMode = false;
        mPaintWidth.setSelected(true);
        mBtnColor.setSelected(false);
        mIcon.setImageResource(R.drawable.fn);
        mPaintWidth.setImageResource(R.drawable.fm);
        mTvBrush.setText(R.string.n9);
        ViewUtils.capitalizeFirst(mTvBrush, context);
        mColorBarView.setVisibility(View.GONE);
        mColorSelected.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.setEraserMode(false);
        }
        Logger.error("TesterLog-Doodle", "点击切换到调节宽度等级");
    }

    /**
     * The label is re-capitalised after setText because the new string replaces the previous
     * casing.
     */
    private void showEraserMode() {
        eraserMode = true;
        mPaintWidth.setSelected(true);
        mBtnColor.setSelected(false);
        mPaintWidth.setImageResource(R.drawable.fs);
        mIcon.setImageResource(R.drawable.ft);
        mTvBrush.setText(R.string.nb);
        ViewUtils.capitalizeFirst(mTvBrush, context);
        mColorBarView.setVisibility(View.GONE);
        mColorSelected.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.setEraserMode(true);
        }
    }

    /**
     * Ignored until the presenter exists. The colour binder hands the picked colour on here.
     */
    public void setWidthLevel(int width) {
        if (presenter != null) {
            presenter.setWidthLevel(width);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals treats two nulls as equal, so a null key also matches while prefKey is
        // null.
        if (TextUtils.equals(key, prefKey)) {
            invalidateItems();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(getFragmentTag(), "onDestroyView");
        super.onDestroyView();
        // Invalidates items before the selection is cleared, so that the redraw still covers the
        // doodle item as it was.
        invalidateItems();
        ItemHolder.getInstance().clearSelection();
        hideItemBorder();

        // Null when the lookup in onViewCreated failed, in which case there is no bar to hide.
        if (undoLayout != null) {
            undoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the border returns after the fragment comes back from the
        // background.
        showItemBorder();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two buttons of the activity's undo bar, which onViewCreated wired to
        // this listener.
        switch (v.getId()) {
            case R.id.hd:
                presenter.undo();
                break;
            case R.id.he:
                presenter.redo();
                break;
        }
    }
}
