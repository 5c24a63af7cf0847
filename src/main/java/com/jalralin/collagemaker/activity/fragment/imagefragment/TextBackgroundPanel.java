/*
 * Edits the selected text item's background: a row of preset colour circles, a row of gradient
 * circles and an opacity seek bar. setupPanel runs from onViewCreated. It builds both rows and
 * then loads the item's colour, preset id and opacity; refreshFromItem repeats that loading later.
 * Taps and seek bar drags go to the presenter. selectedColor, selectedGradient and
 * selectedGradientIndex record the current choice, and updateSelection uses them to draw a border
 * in at most one of the two rows. The opacity label always shows 100 minus the progress.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.activity.widget.CircleIconView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.zjsoft.funnyad.effects.LayoutUtils;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.TextBackgroundPresenter;
import unnamed.DrawableFactory;
import unnamed.ViewUtils;
import unnamed.TextBackgroundView;
import unnamed.PatternItem;
import unnamed.BackgroundItem;
import unnamed.PatternCatalog;
import unnamed.BasePanel;
import unnamed.Logger;

public class TextBackgroundPanel
        extends BasePanel<TextBackgroundView, TextBackgroundPresenter>
        implements TextBackgroundView, SeekBar.OnSeekBarChangeListener {

    /**
     * Each value gets one circle, in this order, and serves as both its tag and the value sent to
     * presenter.setColor. The first entry, -20, is also the colour forced for vertical-layout
     * items.
     */
    private static final int[] PRESET_COLORS = {
            -20, -1, -16777216, -11645362, -4473925, -3465694, -42401, -47730, -169707, -20818,
            -17664, -6863, -3183, -10687283, -13119775, -13935696, -14526465, -7693057, -8181525, -1818113,
            -13618544, -7781889, -6148449, -9293282
    };

    /**
     * View fields set by TextBackgroundPanel_ViewBinding and cleared by its unbind.
     */
    LinearLayout mColorLayout;

    LinearLayout mGradientLayout;

    SeekBar mOpacitySeekbar;

    TextView mTvOpacity;

    TextView mTvTextOpacity;

    TextView mTvTextBg;

    /**
     * Last colour tapped or loaded, compared with each colour circle's tag.
     */
    private int selectedColor;
    /**
     * Catalog index of the loaded item's gradient preset, or -1. Only the next updateSelection
     * honours it, since that method resets it.
     */
    private int selectedGradientIndex = -1;
    /**
     * Drawable of the tapped gradient circle, matched by reference; set to null by a colour tap.
     */
    private Drawable selectedGradient;

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only logs; the presenter already got each value during the drag.
        Logger.debug("TextBackgroundPanel", "change bg opacity end : " + seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        // Only user drags are forwarded, so setProgress calls from refreshFromItem and
        // refreshOpacity leave the item unchanged. The label is inverted: progress 30 shows "70%".
        if (fromUser) {
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
            presenter.setOpacity(progress);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPanel();
    }

    /**
     * For a vertical-layout item, the colour becomes -20, the preset id -1 and the progress 0, so
     * the label reads "100%".
     */
    public void refreshFromItem(@Nullable final TextItem item) {
        if (item != null) {
            selectedColor = item.getBackgroundColor();
            selectedGradientIndex = item.getPresetId();
            int progress = item.getBackgroundProgress();
            if (item.isVerticalLayout()) {
                selectedColor = -20;
                selectedGradientIndex = -1;
                progress = 0;
            }
            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
        // With an item, a gradient border is drawn only when it carries a preset id of 0 or more.
        // Without one, a tapped gradient stays the current choice.
        updateSelection(item != null ? selectedGradientIndex >= 0 : selectedGradient != null);
    }

    @Override
    public void refreshOpacity() {
        // The seek bar check skips the update while the views are not bound.
        final TextItem item = ItemUtils.getSelectedText();
        if (mOpacitySeekbar != null && item != null) {
            int progress = item.isVerticalLayout() ? 0 : item.getBackgroundProgress();
            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
    }

    /**
     * Each call appends a full set of circles to both rows, so it runs once per view, from
     * onViewCreated.
     */
    private void setupPanel() {
        ViewUtils.setUppercaseText(mTvTextBg, context);
        ViewUtils.setUppercaseText(mTvTextOpacity, context);
        ViewUtils.setMediumTypeface(context, mTvTextBg);
        ViewUtils.setMediumTypeface(context, mTvTextOpacity);
        mOpacitySeekbar.setOnSeekBarChangeListener(this);
        // Shows "100%" until an item's progress is loaded at the end of this method.
        mTvOpacity.setText(String.format("%s%%", String.valueOf(100)));
        for (final int preset : PRESET_COLORS) {
            final CircleIconView circleIconView = new CircleIconView(getContext());
            // The tag is an autoboxed Integer, read back with an (int) cast in the click handler
            // and in updateSelection.
            circleIconView.setTag(preset);
            circleIconView.setSize(DensityUtils.dpToPx(context, 47.0F));

            mColorLayout.addView(circleIconView,
                    LayoutUtils.createLayoutParams(context, 58, 48));
            // Picking a colour drops any gradient choice and moves the border to the colour row.
            circleIconView.setOnClickListener(view -> {
                selectedColor = (int) view.getTag();
                selectedGradient = null;
                presenter.setColor(selectedColor);
                updateSelection(false);
            });
        }
        List<PatternItem> list = PatternCatalog.getGradientBackgrounds();
        for (int j = 0; j < list.size(); j++) {
            // Each catalog entry is cast to BackgroundItem, and null entries are skipped.
            BackgroundItem item = (BackgroundItem) list.get(j);
            if (item == null) {
                continue;
            }
            Drawable drawable;
            // The pattern_gradient_14 entry is always built left to right instead of with its own
            // orientation.
            if (item.getDrawableRes() == R.drawable.pattern_gradient_14) {
                drawable = DrawableFactory
                        .createGradient(GradientDrawable.Orientation.LEFT_RIGHT, item.getColors());
            } else {
                drawable = DrawableFactory.createGradient(item.getOrientation(), item.getColors());
            }
            // No circle is added when no drawable comes back, so a circle's child position can
            // differ from its catalog index; setValue(j) keeps the catalog index.
            if (drawable != null) {
                final CircleIconView circleIconView2 = new CircleIconView(getContext());
                circleIconView2.setTag(drawable);
                circleIconView2.setValue(j);
                circleIconView2.setSize(DensityUtils.dpToPx(context, 47.0F));
                mGradientLayout.addView(circleIconView2,
                        LayoutUtils.createLayoutParams(context, 58, 48));
                circleIconView2.setOnClickListener(view -> {
                    // The tapped drawable is kept for reference matching, and its catalog index
                    // goes to the presenter.
                    selectedGradient = (Drawable) view.getTag();
                    if (view instanceof CircleIconView) {
                        presenter.setGradient(((CircleIconView) view).getValue());
                    }
                    updateSelection(true);
                });
            }
        }

        // Same loading as refreshFromItem, done once the circles exist so the borders can be
        // drawn.
        final TextItem item = ItemUtils.getSelectedText();
        if (item != null) {
            this.selectedColor = item.getBackgroundColor();
            this.selectedGradientIndex = item.getPresetId();
            int progress = item.getBackgroundProgress();
            if (item.isVerticalLayout()) {
                selectedColor = -20;
                selectedGradientIndex = -1;
                progress = 0;
            }
            mOpacitySeekbar.setProgress(progress);
            mTvOpacity.setText(String.format("%s%%", String.valueOf(100 - progress)));
        }
        // A preset id of 0 or more puts the border in the gradient row; otherwise it goes to the
        // colour equal to selectedColor.
        updateSelection(selectedGradientIndex >= 0);
    }

    // resetGradient: true marks a gradient as the current choice, false a plain color
    private void updateSelection(boolean resetGradient) {
        // Refills every colour circle and borders only the one whose tag equals selectedColor, and
        // only when a colour is the current choice.
        for (int i = 0; i < mColorLayout.getChildCount(); i++) {
            View view = mColorLayout.getChildAt(i);
            if (view != null && view instanceof CircleIconView) {
                CircleIconView circleIconView = (CircleIconView) view;
                circleIconView.setShowBorder(
                        !resetGradient && (int) circleIconView.getTag() == selectedColor);
                circleIconView.setIconColor((int) circleIconView.getTag());
            }
        }
        for (int i = 0; i < mGradientLayout.getChildCount(); i++) {
            View view2 = mGradientLayout.getChildAt(i);
            if (view2 != null && view2 instanceof CircleIconView) {
                CircleIconView circleIconView = (CircleIconView) view2;
                // A gradient circle is bordered when it holds the tapped drawable or its catalog
                // index equals the loaded preset id. For example, an item with preset id 3 borders
                // the circle with value 3.
                circleIconView.setShowBorder(resetGradient && (circleIconView.getTag() == selectedGradient
                        || circleIconView.getValue() == selectedGradientIndex));
                circleIconView.setFillDrawable((Drawable) circleIconView.getTag());
            }
        }
        // The preset id affects only this pass; after it, only the tapped drawable is matched.
        selectedGradientIndex = -1;
    }

    @Override
    protected TextBackgroundPresenter createPresenter() {
        return new TextBackgroundPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids TextBackgroundPanel_ViewBinding resolves.
        return R.layout.d7;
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
