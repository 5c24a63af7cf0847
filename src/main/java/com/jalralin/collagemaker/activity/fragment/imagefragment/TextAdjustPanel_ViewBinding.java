/*
 * Binds TextAdjustPanel's views from its inflated layout and routes icon clicks back to the panel.
 * The constructor runs on the UI thread. It resolves each required id, stores the layouts,
 * alignment icons and seek bars on the panel, and wires each of the seven icons to target.onClick
 * through a debouncing listener. The four case icons are kept only in this binder's fields, since
 * the panel has no fields for them. unbind reverses all of this once, clearing the panel's fields
 * and detaching listeners; a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class TextAdjustPanel_ViewBinding implements Unbinder {

    /**
     * Panel being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private TextAdjustPanel target;

    /**
     * These seven icon views are held only so unbind can detach their click listeners.
     */
    private View textCaseNormalView;

    private View textCaseUpperView;

    private View textCaseFirstUpperView;

    private View textCaseLowerView;

    private View alignLeftView;

    private View alignMiddleView;

    private View alignRightView;

    @UiThread
    public TextAdjustPanel_ViewBinding(final TextAdjustPanel target, View view) {
        this.target = target;

        View view2;
        // Each required lookup fails if the id is missing or has another type; the quoted string
        // names the field in that error.
        target.mTextCaseLayout = Utils.findRequiredViewAsType(view, R.id.uw, "field 'mTextCaseLayout'", LinearLayout.class);
        target.mTextAlignLayout = Utils.findRequiredViewAsType(view, R.id.ur, "field 'mTextAlignLayout'", LinearLayout.class);
        view2 = Utils.findRequiredView(view, R.id.uy, "field 'mTextCaseNormal' and method 'onClick'");
        // castView's result is discarded: it only checks that the view is an ImageView, as the
        // panel keeps no field for it.
        Utils.castView(view2, R.id.uy, "field 'mTextCaseNormal'", ImageView.class);
        this.textCaseNormalView = view2;
        // Every icon's listener calls the same target.onClick, which tells the icons apart by view
        // id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.uz, "field 'mTextCaseUpper' and method 'onClick'");
        Utils.castView(view2, R.id.uz, "field 'mTextCaseUpper'", ImageView.class);
        this.textCaseUpperView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.uv, "field 'mTextCaseFirstUpper' and method 'onClick'");
        Utils.castView(view2, R.id.uv, "field 'mTextCaseFirstUpper'", ImageView.class);
        this.textCaseFirstUpperView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.ux, "field 'mTextCaseLower' and method 'onClick'");
        Utils.castView(view2, R.id.ux, "field 'mTextCaseLower'", ImageView.class);
        this.textCaseLowerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.d1, "field 'mBtnAlignLeft' and method 'onClick'");
        // Alignment icons are stored on the panel, which tints them in onViewCreated, and are also
        // wired for clicks.
        target.mBtnAlignLeft = Utils.castView(view2, R.id.d1, "field 'mBtnAlignLeft'", ImageView.class);
        this.alignLeftView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.d2, "field 'mBtnAlignMiddle' and method 'onClick'");
        target.mBtnAlignMiddle = Utils.castView(view2, R.id.d2, "field 'mBtnAlignMiddle'", ImageView.class);
        this.alignMiddleView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.d3, "field 'mBtnAlignRight' and method 'onClick'");
        target.mBtnAlignRight = Utils.castView(view2, R.id.d3, "field 'mBtnAlignRight'", ImageView.class);
        this.alignRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        // The seek bars and the character row are only stored here; the panel attaches its own
        // seek bar listeners after loading values.
        target.mShadowSeekBar = Utils.findRequiredViewAsType(view, R.id.ry, "field 'mShadowSeekBar'", SeekBar.class);
        target.mDegreeSeekBar = Utils.findRequiredViewAsType(view, R.id.gv, "field 'mDegreeSeekBar'", SeekBar.class);
        target.mCharacterSeekBar = Utils.findRequiredViewAsType(view, R.id.fv, "field 'mCharacterSeekBar'",
                SeekBar.class);
        target.mLineSeekBar = Utils.findRequiredViewAsType(view, R.id.mw, "field 'mLineSeekBar'", SeekBar.class);
        target.mCharacterContainer = Utils.findRequiredViewAsType(view, R.id.fu, "field 'mCharacterContainer'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy so the field can be cleared first; a null field means unbind
        // already ran, so it throws.
        TextAdjustPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the panel's fields keeps it from holding views past unbind.
        target.mTextCaseLayout = null;
        target.mTextAlignLayout = null;
        target.mBtnAlignLeft = null;
        target.mBtnAlignMiddle = null;
        target.mBtnAlignRight = null;
        target.mShadowSeekBar = null;
        target.mDegreeSeekBar = null;
        target.mCharacterSeekBar = null;
        target.mLineSeekBar = null;
        target.mCharacterContainer = null;

        // Removing each listener drops the anonymous listener, which holds the panel, before the
        // binder's own reference is cleared.
        textCaseNormalView.setOnClickListener(null);
        textCaseNormalView = null;
        textCaseUpperView.setOnClickListener(null);
        textCaseUpperView = null;
        textCaseFirstUpperView.setOnClickListener(null);
        textCaseFirstUpperView = null;
        textCaseLowerView.setOnClickListener(null);
        textCaseLowerView = null;
        alignLeftView.setOnClickListener(null);
        alignLeftView = null;
        alignMiddleView.setOnClickListener(null);
        alignMiddleView = null;
        alignRightView.setOnClickListener(null);
        alignRightView = null;
    }
}
