/*
 * Binds TextColorPanel's views from its inflated layout: the constructor looks up each view by id,
 * stores it in the matching panel field and, for the five tab views, attaches a click handler;
 * unbind then undoes all of it. The five tab views are also kept in this object because unbind
 * still needs them to detach their listeners after the panel's fields are cleared. unbind may run
 * once; a second call throws IllegalStateException because the target has already been set to
 * null.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class TextColorPanel_ViewBinding implements Unbinder {
    private TextColorPanel target;
    private View fontBorderView;
    private View fontColorView;
    private View fontGradientView;
    private View fontLabelView;
    private View tvTextColorView;

    @UiThread
    public TextColorPanel_ViewBinding(TextColorPanel target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent from source or the view has the wrong type, so every id here must exist in the
        // layout.
        target.mColorSelectorRv = Utils.findRequiredViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mOpacitySeekbar = Utils.findRequiredViewAsType(source, R.id.oc, "field 'mOpacitySeekbar'", SeekBarWithTextView.class);
        target.mLabelSeekbar = Utils.findRequiredViewAsType(source, R.id.m8, "field 'mLabelSeekbar'", SeekBarWithTextView.class);
        target.mBorderSeekbar = Utils.findRequiredViewAsType(source, R.id.ce, "field 'mBorderSeekbar'", SeekBarWithTextView.class);
        // For clickable views the raw View is found first, then cast into the panel's TextView
        // field, and the same View receives the listener; the description text names onClick as
        // the handler.
        View view = Utils.findRequiredView(source, R.id.xr, "field 'mTvTextColor' and method 'onClick'");
        target.mTvTextColor = Utils.castView(view, R.id.xr, "field 'mTvTextColor'", TextView.class);
        this.tvTextColorView = view;
        view.setOnClickListener(new TextColorClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.wt, "field 'mFontLabel' and method 'onClick'");
        target.mFontLabel = Utils.castView(view, R.id.wt, "field 'mFontLabel'", TextView.class);
        this.fontLabelView = view;
        view.setOnClickListener(new TextColorClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.wq, "field 'mFontBorder' and method 'onClick'");
        target.mFontBorder = Utils.castView(view, R.id.wq, "field 'mFontBorder'", TextView.class);
        this.fontBorderView = view;
        // The border tab uses TextColorClickListener3, which forwards to TextColorPanel.onClick.
        view.setOnClickListener(new TextColorClickListener3(this, target));
        target.llFontContainer = Utils.findRequiredViewAsType(source, R.id.n4, "field 'llFontContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.wr, "field 'mFontColor' and method 'onClick'");
        target.mFontColor = Utils.castView(view, R.id.wr, "field 'mFontColor'", TextView.class);
        this.fontColorView = view;
        view.setOnClickListener(new TextColorPanelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ws, "field 'mFontGradient' and method 'onClick'");
        target.mFontGradient = Utils.castView(view, R.id.ws, "field 'mFontGradient'", TextView.class);
        this.fontGradientView = view;
        view.setOnClickListener(new TextColorPanelTapListener(this, target));
        // The two indicator points are kept as plain Views, with no cast.
        target.pointColor = Utils.findRequiredView(source, R.id.ox, "field 'pointColor'");
        target.pointGradient = Utils.findRequiredView(source, R.id.oy, "field 'pointGradient'");
        target.mTextAlphaLayout = Utils.findRequiredViewAsType(source, R.id.n6, "field 'mTextAlphaLayout'", LinearLayout.class);
        target.mLabelAlphaLayout = Utils.findRequiredViewAsType(source, R.id.n5, "field 'mLabelAlphaLayout'", LinearLayout.class);
        target.mborderAlphaLayout = Utils.findRequiredViewAsType(source, R.id.n2, "field 'mborderAlphaLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextColorPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;
        target.mColorSelectorRv = null;
        target.mOpacitySeekbar = null;
        target.mLabelSeekbar = null;
        target.mBorderSeekbar = null;
        target.mTvTextColor = null;
        target.mFontLabel = null;
        target.mFontBorder = null;
        target.llFontContainer = null;
        target.mFontColor = null;
        target.mFontGradient = null;
        target.pointColor = null;
        target.pointGradient = null;
        target.mTextAlphaLayout = null;
        target.mLabelAlphaLayout = null;
        target.mborderAlphaLayout = null;
        // Listeners are removed so the tab views stop holding handlers that were built from this
        // binding and the panel.
        this.tvTextColorView.setOnClickListener(null);
        this.tvTextColorView = null;
        this.fontLabelView.setOnClickListener(null);
        this.fontLabelView = null;
        this.fontBorderView.setOnClickListener(null);
        this.fontBorderView = null;
        this.fontColorView.setOnClickListener(null);
        this.fontColorView = null;
        this.fontGradientView.setOnClickListener(null);
        this.fontGradientView = null;
    }
}
