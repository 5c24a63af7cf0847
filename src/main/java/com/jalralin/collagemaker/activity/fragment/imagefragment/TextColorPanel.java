/*
 * Panel fragment that edits the colors of the currently selected text item. Three tab views switch
 * between text, label and border editing: each sets textMode, toggles which slider row is visible
 * and re-syncs the shared horizontal color list with the item's current color or gradient. Two
 * more tabs only scroll that list. All three sliders report to one listener, and the presenter's
 * applyBorder receives the progress together with textMode, so the active tab decides what a
 * slider change edits. updateFromItem re-syncs the list selection and the slider values from a
 * given item.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.PatternColorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BasePanel;
import unnamed.ITextColorView;
import unnamed.DensityUtils;
import unnamed.TextPanelPresenter;
import unnamed.LogBuilder;
import unnamed.ViewUtils;

public class TextColorPanel extends BasePanel<ITextColorView, TextPanelPresenter> implements ITextColorView, SeekBar.OnSeekBarChangeListener {
    PatternColorAdapter colorAdapter;
    LinearLayoutManager layoutManager;
    LinearLayout llFontContainer;
    SeekBarWithTextView mBorderSeekbar;
    RecyclerView mColorSelectorRv;
    TextView mFontBorder;
    TextView mFontColor;
    TextView mFontGradient;
    TextView mFontLabel;
    LinearLayout mLabelAlphaLayout;
    SeekBarWithTextView mLabelSeekbar;
    SeekBarWithTextView mOpacitySeekbar;
    LinearLayout mTextAlphaLayout;
    TextView mTvTextColor;
    LinearLayout mborderAlphaLayout;
    View pointColor;
    View pointGradient;
    // 1 = text color, 2 = label color, 3 = border color
    int textMode = 1;

    /**
     * Mode 3 (border) sync: a non-zero border gradient id selects that gradient and its rotation
     * in the adapter, otherwise the plain border color is matched, and the list then scrolls to
     * the resulting selection. The instanceof check also skips a null item, and the adapter check
     * skips calls made before onViewCreated built the adapter.
     */
    private void refreshColorSelection() {
        TextItem textItem = ItemUtils.getSelectedItem();
        if ((textItem instanceof TextItem) && colorAdapter != null) {
            if (textItem.getBorderGradientId() != 0) {
                this.colorAdapter.selectGradient(textItem.getBorderGradientId());
                this.colorAdapter.setRotation(textItem.getBorderGradientRotation());
            } else {
                this.colorAdapter.selectPattern(textItem.getBorderColor());
            }
            LogBuilder.scrollToPosition(this.context, 2, this.layoutManager, this.colorAdapter.getSelectedPosition());
        }
    }

    /**
     * Mode 2 (label) sync: a preset id of 0 or more selects that custom entry with getInset() as
     * its rotation, while -1 or lower falls back to matching the background color; scrolling works
     * as in the other two refresh methods.
     */
    private void refreshGradientSelection() {
        TextItem textItem = ItemUtils.getSelectedItem();
        if ((textItem instanceof TextItem) && colorAdapter != null) {
            if (textItem.getPresetId() > -1) {
                this.colorAdapter.selectCustom(textItem.getPresetId());
                this.colorAdapter.setRotation(textItem.getInset());
            } else {
                this.colorAdapter.selectPattern(textItem.getBackgroundColor());
            }
            LogBuilder.scrollToPosition(this.context, 2, this.layoutManager, this.colorAdapter.getSelectedPosition());
        }
    }

    /**
     * Passing true hides the label alpha row and sets layout mode 1; passing false shows it and
     * sets layout mode 2. The text mode preference is written as 2 either way, padding and layout
     * are recomputed only when the layout mode really changes, and an ImageTextFragment parent
     * re-applies its alignment before a redraw is requested. Nothing happens when no item is
     * selected.
     */
    public void setLabelAlphaVisible(boolean visible) {
        TextItem textItem = ItemUtils.getSelectedItem();
        if (textItem != null) {
            int layoutMode = 1;
            if (!visible) {
                ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, true);
                layoutMode = 2;
            } else {
                ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, false);
            }
            AppPreferences.setTextMode(this.context, 2);
            if (textItem.getLayoutMode() != layoutMode) {
                textItem.setLayoutMode(layoutMode);
                textItem.updatePaddingAndLayout();
            }
            Fragment parent = getParentFragment();
            if (parent != null && (parent instanceof ImageTextFragment)) {
                ((ImageTextFragment) parent).setupAlignment();
            }
            this.requestRender(1);
        }
    }

    public void onClick(View v) {
        // Ids match the views bound in TextColorPanel_ViewBinding: wq is mFontBorder, wr
        // mFontColor, ws mFontGradient, wt mFontLabel, xr mTvTextColor. Only wq, wt and xr change
        // textMode and the slider rows; wr and ws move the color list and swap which label looks
        // active. Any other id is ignored.
        switch (v.getId()) {
            case R.id.wq:
                this.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
                this.textMode = 3;
                ViewUtils.setSelectedChild(this.llFontContainer, this.mFontBorder);
                ViewUtils.setVisibleOrGone(this.mTextAlphaLayout, false);
                ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, false);
                ViewUtils.setVisibleOrGone(this.mborderAlphaLayout, true);
                // Border mode hides the adapter's extra items, as text mode does; only label mode
                // shows them.
                this.colorAdapter.setExtraItemsVisible(false);
                refreshColorSelection();
                return;
            case R.id.wr:
                ViewUtils.setVisibleOrGone(this.pointColor, true);
                ViewUtils.setVisibleOrGone(this.pointGradient, false);
                // -1 is opaque white, marking this label as active while the other one gets the c0
                // color resource.
                this.mFontColor.setTextColor(-1);
                LogBuilder.setTextColor(this, R.color.c0, this.mFontGradient);
                // Offset 0 puts item 0 at the start edge of the list.
                this.layoutManager.scrollToPositionWithOffset(0, 0);
                return;
            case R.id.ws:
                ViewUtils.setVisibleOrGone(this.pointColor, false);
                ViewUtils.setVisibleOrGone(this.pointGradient, true);
                LogBuilder.setTextColor(this, R.color.c0, this.mFontColor);
                this.mFontGradient.setTextColor(-1);
                this.layoutManager.scrollToPositionWithOffset(this.colorAdapter.getTotalCount(), 0);
                return;
            case R.id.wt:
                this.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
                ViewUtils.setSelectedChild(this.llFontContainer, this.mFontLabel);
                this.textMode = 2;
                ViewUtils.setVisibleOrGone(this.mTextAlphaLayout, false);
                ViewUtils.setVisibleOrGone(this.mborderAlphaLayout, false);
                TextItem textItem = ItemUtils.getSelectedItem();
                // Vertical text items keep the label alpha row hidden; any other item, or no
                // TextItem at all, shows it.
                if ((textItem instanceof TextItem) && textItem.isVerticalLayout()) {
                    ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, false);
                } else {
                    ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, true);
                }
                this.colorAdapter.setExtraItemsVisible(true);
                refreshGradientSelection();
                return;
            case R.id.xr:
                this.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
                ViewUtils.setSelectedChild(this.llFontContainer, this.mTvTextColor);
                this.textMode = 1;
                this.colorAdapter.setExtraItemsVisible(false);
                ViewUtils.setVisibleOrGone(this.mTextAlphaLayout, true);
                ViewUtils.setVisibleOrGone(this.mLabelAlphaLayout, false);
                ViewUtils.setVisibleOrGone(this.mborderAlphaLayout, false);
                refreshDefaultSelection();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only one view is told to stop color picking: freeItemView is checked only when itemView
        // is null.
        if (this.itemView != null) {
            this.itemView.stopColorPick();
        } else if (this.freeItemView != null) {
            this.freeItemView.stopColorPicking();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // All three sliders share this callback and the seekBar argument is not checked, so
        // textMode alone tells the presenter what the progress applies to. Changes that did not
        // come from the user are ignored.
        if (fromUser) {
            this.presenter.applyBorder(progress, this.textMode);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setUppercaseText(this.mTvTextColor, this.context);
        ViewUtils.setMediumTypeface(this.context, this.mTvTextColor);
        ViewUtils.setUppercaseText(this.mFontLabel, this.context);
        ViewUtils.setMediumTypeface(this.context, this.mFontLabel);
        ViewUtils.setUppercaseText(this.mFontBorder, this.context);
        ViewUtils.setMediumTypeface(this.context, this.mFontBorder);
        ViewUtils.setMediumTypeface(this.context, this.mFontColor);
        ViewUtils.setMediumTypeface(this.context, this.mFontGradient);
        ViewUtils.setSelectedChild(this.llFontContainer, this.mTvTextColor);
        ViewUtils.setVisibleOrGone(this.pointColor, true);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.layoutManager = new LinearLayoutManager(this.context, 0, false);
        this.mColorSelectorRv.setLayoutManager(this.layoutManager);
        this.mColorSelectorRv.addItemDecoration(new SpacingItemDecoration2(DensityUtils.dpToPx(this.context, 15.0f), true));
        // The adapter must exist before refreshDefaultSelection, which returns early while
        // colorAdapter is null.
        this.colorAdapter = new PatternColorAdapter(this.context);
        refreshDefaultSelection();
        this.mColorSelectorRv.setAdapter(this.colorAdapter);
        new TextColorItemBinder(this, this.mColorSelectorRv);
        // Sliders are seeded from the selected item before their change listeners are attached
        // below, so these initial values never reach the presenter.
        TextItem textItem = ItemUtils.getSelectedItem();
        if (textItem != null) {
            int progress;
            progress = textItem.getOpacityProgress();
            this.mOpacitySeekbar.setValue(progress);
            progress = textItem.getBackgroundProgress();
            this.mLabelSeekbar.setValue(progress);
            progress = textItem.getBorderWidthProgress();
            this.mBorderSeekbar.setValue(progress);
        }
        this.mColorSelectorRv.addOnScrollListener(new TextColorScrollListener(this));
        this.mOpacitySeekbar.setChangeListener(this);
        this.mLabelSeekbar.setChangeListener(this);
        this.mBorderSeekbar.setChangeListener(this);
    }

    protected void refreshDefaultSelection() {
        TextItem textItem = ItemUtils.getSelectedItem();
        if ((textItem instanceof TextItem) && colorAdapter != null) {
            if (textItem.getTextGradientId() != 0) {
                this.colorAdapter.selectGradient(textItem.getTextGradientId());
                this.colorAdapter.setRotation(textItem.getTextGradientRotation());
            } else {
                this.colorAdapter.selectPattern(textItem.getTextColor());
            }
            LogBuilder.scrollToPosition(this.context, 2, this.layoutManager, this.colorAdapter.getSelectedPosition());
        }
    }

    @Override
    protected TextPanelPresenter createPresenter() {
        return new TextPanelPresenter();
    }

    /**
     * The refresh methods read the globally selected item rather than item, while the slider
     * values come from item itself. A null item changes nothing, and a textMode outside 1 to 3
     * skips the list refresh but still sets the sliders.
     */
    public void updateFromItem(TextItem item) {
        if (item != null) {
            if (this.textMode == 1) {
                refreshDefaultSelection();
            } else if (this.textMode == 2) {
                refreshGradientSelection();
            } else if (this.textMode == 3) {
                refreshColorSelection();
            }
            int opacity = item.getOpacityProgress();
            this.mOpacitySeekbar.setValue(opacity);
            opacity = item.getBackgroundProgress();
            this.mLabelSeekbar.setValue(opacity);
            opacity = item.getBorderWidthProgress();
            this.mBorderSeekbar.setValue(opacity);
        }
    }

    @Override
    protected String getFragmentTag() {
        return "TextColorPanel";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d8;
    }

    /**
     * This panel shows no bottom bar or save button and, per the next two overrides, is neither
     * closed by a touch outside nor draggable.
     */
    @Override
    protected boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    protected boolean hasSaveButton() {
        return false;
    }

    @Override
    protected boolean isTouchOutsideClosable() {
        return false;
    }

    @Override
    protected boolean isDraggable() {
        return false;
    }
}
