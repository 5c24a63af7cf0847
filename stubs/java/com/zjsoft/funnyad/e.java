package com.zjsoft.funnyad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zjsoft.funnyad.effects.ParticlesView;
import com.zjsoft.funnyad.effects.c;

import java.util.List;

/**
 * Stand-in for the zjsoft funnyad effect view (a private SDK): puts a full-size particle view into
 * a layout and plays the animators its setup gives.
 */
public class e {
    /** Gives the animators the effect plays. */
    public interface Setup {
        List<c> getAnimators();
    }

    /** Told each time the effect is put on screen. */
    public interface Listener {
        void onShown();
    }

    private final Activity mActivity;
    private final Setup mSetup;
    private Listener mListener;
    // Named "snowView" without the m prefix: SnowEffect reaches it by reflection under that name.
    private ParticlesView snowView;

    public e(Activity activity, Setup setup) {
        mActivity = activity;
        mSetup = setup;
    }

    public void a(Listener listener) {
        mListener = listener;
    }

    /**
     * Shows the effect in layout, moving it there if it is shown elsewhere. The flag is not used by
     * this stand-in.
     */
    public void a(FrameLayout layout, boolean flag) {
        if (snowView == null) {
            snowView = new ParticlesView(mActivity);
            snowView.a(mSetup.getAnimators());
            snowView.b();
        } else if (snowView.getParent() != null) {
            ((ViewGroup) snowView.getParent()).removeView(snowView);
        }
        layout.addView(snowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onShown();
        }
    }

    /** Stops the effect and takes it off screen. */
    public void a(Activity activity) {
        if (snowView != null) {
            snowView.c();
            if (snowView.getParent() != null) {
                ((ViewGroup) snowView.getParent()).removeView(snowView);
            }
            snowView = null;
        }
    }
}
