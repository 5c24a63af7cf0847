/*
 * Binds TextBackgroundPanel's six views from the inflated layout onto the panel's fields and
 * clears them in unbind. Each id is required and checked for its type. The panel attaches its own
 * listeners, so nothing is wired here.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class TextBackgroundPanel_ViewBinding implements Unbinder {
    /**
     * Panel being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private TextBackgroundPanel target;

    @UiThread
    public TextBackgroundPanel_ViewBinding(TextBackgroundPanel target, View view) {
        this.target = target;

        // Each lookup fails if the id is missing or has another type; the quoted string names the
        // field in that error.
        target.mColorLayout = Utils.findRequiredViewAsType(view, R.id.ut, "field 'mColorLayout'",
                LinearLayout.class);
        target.mGradientLayout = Utils.findRequiredViewAsType(view, R.id.uu, "field 'mGradientLayout'",
                LinearLayout.class);
        target.mOpacitySeekbar = Utils.findRequiredViewAsType(view, R.id.oc, "field 'mOpacitySeekbar'",
                SeekBar.class);
        target.mTvOpacity = Utils.findRequiredViewAsType(view, R.id.v2, "field 'mTvOpacity'", TextView.class);
        target.mTvTextOpacity = Utils.findRequiredViewAsType(view, R.id.xa, "field 'mTvTextOpacity'",
                TextView.class);
        target.mTvTextBg = Utils.findRequiredViewAsType(view, R.id.w4, "field 'mTvTextBg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        TextBackgroundPanel target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the panel's fields keeps it from holding views past unbind.
        target2.mColorLayout = null;
        target2.mGradientLayout = null;
        target2.mOpacitySeekbar = null;
        target2.mTvOpacity = null;
        target2.mTvTextOpacity = null;
        target2.mTvTextBg = null;
    }
}
