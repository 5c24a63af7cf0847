/*
 * Edits the selected text item's case mode, alignment and four progress values (shadow, blur,
 * letter spacing, line spacing). The views come from TextAdjustPanel_ViewBinding. onViewCreated
 * loads them from the selected item through applyItemState, and only then attaches the seek bar
 * listeners. Icon taps go to onClick, which updates the tab highlight and the item directly and
 * then asks for a render. Seek bar moves go by id to the presenter. refreshFromItem lets callers
 * resync the controls to another item.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.TextAdjustPresenter;
import unnamed.ViewUtils;
import unnamed.TextAdjustView;
import unnamed.BasePanel;

public class TextAdjustPanel
        extends BasePanel<TextAdjustView, TextAdjustPresenter>
        implements TextAdjustView, SeekBar.OnSeekBarChangeListener {

    /**
     * This and the view fields below are set by TextAdjustPanel_ViewBinding and set back to null
     * by its unbind, so they can only be used between binding and unbind.
     */
    LinearLayout mTextCaseLayout;

    LinearLayout mTextAlignLayout;

    ImageView mBtnAlignLeft;

    ImageView mBtnAlignMiddle;

    ImageView mBtnAlignRight;

    SeekBar mShadowSeekBar;

    SeekBar mDegreeSeekBar;

    SeekBar mCharacterSeekBar;

    SeekBar mLineSeekBar;

    /**
     * Row holding the character seek bar; applyItemState shows it only on API level 21 or higher.
     */
    LinearLayout mCharacterContainer;

    /**
     * A null item leaves the panel untouched here, unlike a direct applyItemState call, which
     * still updates visibilities.
     */
    public void refreshFromItem(@Nullable final TextItem item) {
        if (item != null) {
            applyItemState(item);
        }
    }

    /**
     * Handles taps on the four case icons and the three alignment icons, keeping each tab
     * highlight in step with the selected item.
     */
    public void onClick(View v) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        // instanceof is false for null, so this returns, with no render, when no text item is
        // selected.
        if (!(textItem instanceof TextItem)) {
            return;
        }
        // Case ids map to modes as uy 1, uz 2, uv 3, ux 4, and the same number goes to both
        // selectTab and setCaseMode.
        switch (v.getId()) {
            case R.id.uv:
                ViewUtils.selectTab(mTextCaseLayout, 3);
                textItem.setCaseMode(3);
                break;
            case R.id.ux:
                ViewUtils.selectTab(mTextCaseLayout, 4);
                textItem.setCaseMode(4);
                break;
            case R.id.uy:
                ViewUtils.selectTab(mTextCaseLayout, 1);
                textItem.setCaseMode(1);
                break;
            case R.id.uz:
                ViewUtils.selectTab(mTextCaseLayout, 2);
                textItem.setCaseMode(2);
                break;
            case R.id.d1:
                ViewUtils.setAlignmentTabColor(mTextAlignLayout, Alignment.ALIGN_NORMAL);
                textItem.setAlignment(Alignment.ALIGN_NORMAL);
                break;
            case R.id.d2:
                ViewUtils.setAlignmentTabColor(mTextAlignLayout, Alignment.ALIGN_CENTER);
                textItem.setAlignment(Alignment.ALIGN_CENTER);
                break;
            case R.id.d3:
                ViewUtils.setAlignmentTabColor(mTextAlignLayout, Alignment.ALIGN_OPPOSITE);
                textItem.setAlignment(Alignment.ALIGN_OPPOSITE);
                break;
        }
        // Runs for every click that passed the null check, even when the id matched no case.
        requestRender(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, the R.id.us group is hidden and its alignment tabs are coloured
        // from the item's alignment, or with null when there is no item or it has fewer than two
        // lines.
        View lineGroup = ViewUtils.findViewOf(rootView, R.id.us);
        TextItem textItem = ItemUtils.getSelectedText();
        boolean showGroup = textItem != null && textItem.getLineCount() >= 2;
        ViewUtils.setVisibleOrGone(lineGroup, false);
        Alignment mode = textItem != null && showGroup ? textItem.getAlignment() : null;
        if (lineGroup instanceof ViewGroup) {
            ViewUtils.setAlignmentTabColor((ViewGroup) lineGroup, mode);
        }
    }

    /**
     * Shared by onViewCreated and refreshFromItem. With a null item, only the character row and
     * the R.id.us group visibilities change.
     */
    private void applyItemState(TextItem item) {
        if (Build.VERSION.SDK_INT >= 21) {
            ViewUtils.setVisibleOrGone(mCharacterContainer, true);
        } else {
            ViewUtils.setVisibleOrGone(mCharacterContainer, false);
        }
        if (item != null) {
            ViewUtils.setAlignmentTabColor(mTextAlignLayout, item.getAlignment());
            ViewUtils.selectTab(mTextCaseLayout, item.getCaseMode());
            // Once listeners are attached, these setProgress calls trigger onProgressChanged and
            // so reach the presenter; during onViewCreated they are not yet attached.
            mShadowSeekBar.setProgress(item.getShadowProgress());
            mDegreeSeekBar.setProgress(item.getBlurProgress());
            mCharacterSeekBar.setProgress(item.getLetterSpacingProgress());
            mLineSeekBar.setProgress(item.getSpacingMultProgress());
        }
        // The R.id.us group is hidden on every call, whatever the item's line count.
        View lineGroup = ViewUtils.findViewOf(rootView, R.id.us);
        ViewUtils.setVisibleOrGone(lineGroup, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three alignment icons get the same grey tint before the item's alignment is applied.
        mBtnAlignLeft.setColorFilter(Color.parseColor("#7A7A7A"));
        mBtnAlignMiddle.setColorFilter(Color.parseColor("#7A7A7A"));
        mBtnAlignRight.setColorFilter(Color.parseColor("#7A7A7A"));
        applyItemState(ItemUtils.getSelectedText());
        // Listeners are attached after applyItemState, so loading the item's values into the seek
        // bars does not send them back to the presenter.
        mShadowSeekBar.setOnSeekBarChangeListener(this);
        mDegreeSeekBar.setOnSeekBarChangeListener(this);
        mCharacterSeekBar.setOnSeekBarChangeListener(this);
        mLineSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        // Every change, whether from the user or from setProgress, is forwarded with the bar's id
        // so the presenter can tell the four bars apart.
        presenter.setSeekValue(seekBar.getId(), progress);
    }

    @Override
    protected TextAdjustPresenter createPresenter() {
        return new TextAdjustPresenter();
    }

    @Override
    protected String getFragmentTag() {
        return "TextAdjustPanel";
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids TextAdjustPanel_ViewBinding resolves.
        return R.layout.d6;
    }

    @Override
    protected boolean shouldShowBottomBar() {
        // This and the three flags below are all false: no bottom bar, no save button, no closing
        // on an outside touch, no dragging.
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
