/*
 * Drives a sticker editing panel whose one seek bar sets either the eraser width or the selected
 * sticker's transparency, depending on eraser mode. Clicks on the add, apply, cancel, mode, undo
 * and redo buttons all go through one onClick that forwards to ImageTattooPresenter. setEraserMode
 * keeps mEnableEraser, the presenter, the eraser panel and the seek bar value in step with the
 * selected sticker item, and the mode survives recreation through the saved bundle. onViewCreated
 * turns on the item view's flip, delete, rotate and scale handling and wires the activity-level
 * buttons; onDestroyView undoes both.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseAttachFragment;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.ClickFilter;
import unnamed.DensityUtils;
import unnamed.IImageTattooView;
import unnamed.ImageTattooPresenter;
import unnamed.LogBuilder;
import unnamed.StartSaveEvent;
import unnamed.ViewUtils;

public class ImageTattooFragment extends BaseAttachFragment<IImageTattooView, ImageTattooPresenter>
        implements IImageTattooView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    SeekBarWithTextView mSeekBar;

    LinearLayout mBtnEraser;
    LinearLayout mBtnOpacity;
    AppCompatImageView mBtnAdd;
    /**
     * Time of the last toast from findBackgroundView; starting at 0 means the first call always
     * shows the toast.
     */
    private long mLastToastTime = 0;
    /**
     * True while the seek bar controls eraser width, false while it controls transparency; saved
     * under the key "mEnableEraser".
     */
    private boolean mEnableEraser;
    private EraserPreView mEraserPreView;

    private View mEraserPanel;
    private View mBtnPrev;
    private View mBtnNext;
    private View mPreviewMask;
    private TextView mBtnMinus;
    private TextView mBtnPlus;


    @Override
    protected String getFragmentTag() {
        return "ImageTattooFragment";
    }

    @Override
    protected ImageTattooPresenter createPresenter() {
        return new ImageTattooPresenter();
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    @Override
    protected Rect createDisplayRect(int viewWidth, int viewHeight) {
        // Full width, with 252.5 dp (converted to pixels by DensityUtils) taken off the bottom of
        // the height.
        return new Rect(0, 0, viewWidth, viewHeight - DensityUtils.dpToPx(this.context, 252.5F));
    }

    @Override
    public void removeFromStack() {
        f.c(this.activity, ImageTattooFragment.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Eraser mode is restored only from a saved bundle; a fresh fragment keeps the field's
        // default false.
        if (savedInstanceState != null) {
            mEnableEraser = savedInstanceState.getBoolean("mEnableEraser", false);
        }
        // These views are looked up on the activity rather than the fragment's own layout, so each
        // one may be null and listeners are attached only after a null check.
        this.mEraserPreView = this.activity.findViewById(R.id.ub);
        this.mEraserPanel = this.activity.findViewById(R.id.hf);
        this.mBtnPrev = this.activity.findViewById(R.id.he);
        this.mBtnNext = this.activity.findViewById(R.id.hd);
        ViewUtils.setVisibleOrGone(this.mEraserPanel, true);
        if (this.mBtnPrev != null) {
            this.mBtnPrev.setOnClickListener(this);
        }
        if (this.mBtnNext != null) {
            this.mBtnNext.setOnClickListener(this);
        }
        this.mPreviewMask = this.activity.findViewById(R.id.ud);
        ViewUtils.setVisibleOrGone(this.mPreviewMask, true);
        this.mBtnMinus = this.activity.findViewById(R.id.f6);
        this.mBtnPlus = this.activity.findViewById(R.id.f5);
        ViewUtils.setMediumTypeface(this.context, this.mBtnMinus);
        ViewUtils.setMediumTypeface(this.context, this.mBtnPlus);
        if (this.mBtnMinus != null) {
            this.mBtnMinus.setOnClickListener(this);
        }
        if (this.mBtnPlus != null) {
            this.mBtnPlus.setOnClickListener(this);
        }
        this.mSeekBar.setThumbResource(R.drawable.cb);
        this.mSeekBar.setValue(0);
        this.mSeekBar.setChangeListener(this);
        if (this.mBtnEraser != null) {
            this.mBtnEraser.setOnClickListener(this);
        }
        if (this.mBtnOpacity != null) {
            this.mBtnOpacity.setOnClickListener(this);
        }
        if (mBtnAdd != null) {
            mBtnAdd.setOnClickListener(this);
        }
        // setEraserMode dereferences mSeekBar, mBtnEraser and mBtnOpacity without checks, so the
        // ViewBinding must have filled them before this call.
        setEraserMode(this.mEnableEraser);
        // The item view's flip, delete, rotate and scale handling is turned on here and all
        // turned off in onDestroyView.
        ItemView itemView = this.findItemView();
        if (itemView != null) {
            itemView.setFlipEnabled(true);
            itemView.setDeleteEnabled(true);
            itemView.setRotateEnabled(true);
            itemView.setScaleEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mEnableEraser", this.mEnableEraser);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-driven changes reach the presenter; other changes to the progress are ignored.
        if (fromUser) {
            if (this.mEnableEraser) {
                if (this.mEraserPreView != null) {
                    // Maps progress 0..100 linearly onto 15..60: 0 gives 15, 50 gives 37.5, 100
                    // gives 60. The presenter is updated only when the preview view exists.
                    float width = (float) progress / 100.0F * 45.0F + 15.0F;
                    this.mEraserPreView.setRadius(width);
                    presenter.setEraserWidth(width);
                }
            } else {
                // Inverts the slider: progress 0 passes 1.0, 25 passes 0.75, 100 passes 0.0.
                float value = (float) (100 - progress) / 100.0F;
                presenter.setTransparency(value);
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The radius preview appears only in eraser mode while the thumb is held, sized with the
        // same 15..60 mapping as onProgressChanged.
        if (this.mEnableEraser && this.mEraserPreView != null) {
            this.mEraserPreView.setVisibility(View.VISIBLE);
            float width = (float) seekBar.getProgress() / 100.0F * 45.0F + 15.0F;
            this.mEraserPreView.setRadius(width);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs in both modes, so the preview is always hidden when the drag ends.
        ViewUtils.setVisibleOrGone(this.mEraserPreView, false);
    }

    @Override
    public void onClick(View view) {
        // Clicks pass only when ClickFilter allows the "sclick:button-click" key, ItemUtils
        // reports no busy item, and the fragment is still added.
        if (ClickFilter.isAllowed("sclick:button-click")) {
            if (!ItemUtils.isBusy() && this.isAdded()) {
                // The ids match the fields: cy is mBtnAdd, f5 mBtnPlus (apply), f6 mBtnMinus
                // (cancel), f7 mBtnEraser, f8 mBtnOpacity, hd mBtnNext (undo) and he mBtnPrev
                // (redo).
                switch (view.getId()) {
                    case R.id.cy:
                        presenter.addTattoo();
                        break;
                    case R.id.f5:
                        presenter.apply();
                        break;
                    case R.id.f6:
                        presenter.cancel();
                        break;
                    case R.id.f7:
                        this.setEraserMode(true);
                        break;
                    case R.id.f8:
                        this.setEraserMode(false);
                        break;
                    case R.id.hd:
                        presenter.undo();
                        break;
                    case R.id.he:
                        presenter.redo();
                }

            }
        }
    }

    @Override
    public void onReset() {
        this.setEraserMode(false);
        // mBtnAdd is used here without a null check, unlike in onViewCreated.
        mBtnAdd.setEnabled(false);
    }

    public void findDisplaySizeView() {
        this.setEraserMode(false);
    }

    public void findBackgroundView() {
        // A second call within 3000 ms of the toast cancels instead. For example, a toast at 10000
        // ms followed by a call at 12000 ms cancels, while a call at 14000 ms shows the toast
        // again. A cancel leaves the timestamp unchanged.
        if (System.currentTimeMillis() - this.mLastToastTime < 3000L) {
            presenter.cancel();
        } else {
            this.mLastToastTime = System.currentTimeMillis();
            CommonUtils.showToastForDuration(this.getString(R.string.ee), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Re-attaches this fragment as the click listener of the activity's apply and cancel buttons,
     * for example after another component has replaced them.
     */
    public void isImageEditActivity() {
        if (this.mBtnMinus != null) {
            this.mBtnMinus.setOnClickListener(this);
        }

        if (this.mBtnPlus != null) {
            this.mBtnPlus.setOnClickListener(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses the item view flags and button listeners set in onViewCreated, then hides the
        // eraser panel and preview mask.
        ItemView itemView = this.findItemView();
        if (itemView != null) {
            itemView.setFlipEnabled(false);
            itemView.setDeleteEnabled(false);
            itemView.setRotateEnabled(false);
            itemView.setScaleEnabled(false);
        }

        if (this.mBtnPlus != null) {
            this.mBtnPlus.setOnClickListener(null);
        }

        if (this.mBtnMinus != null) {
            this.mBtnMinus.setOnClickListener(null);
        }

        if (this.mBtnPrev != null) {
            this.mBtnPrev.setOnClickListener(null);
        }
        if (this.mBtnNext != null) {
            this.mBtnNext.setOnClickListener(null);
        }
        ViewUtils.setVisibleOrGone(this.mEraserPanel, false);
        ViewUtils.setVisibleOrGone(this.mPreviewMask, false);
    }

    /**
     * The presenter, the eraser panel's visibility and the seek bar's text all follow the new
     * mode, and the text is hidden in eraser mode; the buttons are enabled only when ItemUtils
     * reports a selected sticker item.
     */
    private void setEraserMode(boolean enable) {
        this.mEnableEraser = enable;
        presenter.setEraserEnabled(this.mEnableEraser);
        ViewUtils.setVisibleOrGone(this.mEraserPanel, this.mEnableEraser);
        this.mSeekBar.setTextVisible(!this.mEnableEraser);
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            this.mBtnEraser.setEnabled(true);
            this.mBtnOpacity.setEnabled(true);
            this.mSeekBar.setControlEnabled(true);
            // eraser width ranges 15..60, shown as 0..100
            int progress = enable ? (int) ((item.getBrushSize() - 15.0F) * 100.0F / 45.0F) : 100 - (int) (item.getAlpha() * 100.0F);
            // The progress above inverts the slider mappings: a brush size of 37.5 gives (37.5 -
            // 15) * 100 / 45 = 50, and an alpha of 0.25 gives 100 - 25 = 75. The int casts
            // truncate fractions.
            this.mSeekBar.setValue(progress);
            ((ImageView) this.mBtnEraser.getChildAt(0)).setColorFilter(enable ? Color.rgb(42, 203, 234) : Color.rgb(255, 255, 255));
            ((TextView) this.mBtnEraser.getChildAt(1)).setTextColor(this.getResources().getColor(enable ? R.color.bw : R.color.is));
            ((ImageView) this.mBtnOpacity.getChildAt(0)).setColorFilter(enable ? Color.rgb(255, 255, 255) : Color.rgb(42, 203, 234));
            ((TextView) this.mBtnOpacity.getChildAt(1)).setTextColor(this.getResources().getColor(enable ? R.color.is : R.color.bw));
        } else {
            // With no selected item, both mode buttons and the seek bar are disabled, the value is
            // reset to 0, and the icons are tinted rgb(72, 72, 72).
            this.mBtnEraser.setEnabled(false);
            this.mBtnOpacity.setEnabled(false);
            this.mSeekBar.setControlEnabled(false);
            this.mSeekBar.setValue(0);
            ((ImageView) this.mBtnEraser.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            LogBuilder.setTextColor(this, R.color.hv, (TextView) this.mBtnEraser.getChildAt(1));
            ((ImageView) this.mBtnOpacity.getChildAt(0)).setColorFilter(Color.rgb(72, 72, 72));
            LogBuilder.setTextColor(this, R.color.hv, (TextView) this.mBtnOpacity.getChildAt(1));
        }

    }

    @Override
    public void setPreviewClickable(boolean clickable) {
        // mPreviewMask comes from the activity and may be null, in which case this does nothing.
        if (this.mPreviewMask != null) {
            this.mPreviewMask.setClickable(clickable);
        }
    }

    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(Object event) {
        // Delivered on the main thread. Only a StartSaveEvent of type 0 acts: it applies the edit
        // unless a TattooFragment is shown. Other types and other events are ignored.
        if (event instanceof StartSaveEvent) {
            switch (((StartSaveEvent) event).type) {
                case 0:
                    if (!isFragmentShown(TattooFragment.class)) {
                        presenter.apply();
                    }
                    break;
                default:
                    break;
            }

        }

    }
}
