package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;

/**
 * Panel and reveal animations of the editor fragments.
 */
public class BackgroundApplier {
    private static final long PANEL_MS = 200;

    /** Slides a bottom panel down out of sight, then hides it. */
    public static void animateInPanel(Fragment fragment, View panel) {
        panel.animate().translationY(panel.getHeight()).setDuration(PANEL_MS)
                .withEndAction(() -> panel.setVisibility(View.GONE)).start();
    }

    /** Hides a bottom panel without animation. */
    public static void animateInPanelLegacy(Fragment fragment, View panel) {
        panel.setVisibility(View.GONE);
    }

    /** Shows a bottom panel sliding up from below. */
    public static void animateOutPanel(Fragment fragment, View panel) {
        panel.setVisibility(View.VISIBLE);
        panel.setTranslationY(panel.getHeight());
        panel.animate().translationY(0).setDuration(PANEL_MS).start();
    }

    /** Shows a bottom panel without animation. */
    public static void animateOutPanelLegacy(Fragment fragment, View panel) {
        panel.setTranslationY(0);
        panel.setVisibility(View.VISIBLE);
    }

    /** Moves on to the next page: current leaves to the left, next comes in from the right. */
    public static void switchToPanel(Fragment fragment, View current, View next) {
        slide(current, next, 1);
    }

    /** Goes back a page: current leaves to the right, previous comes in from the left. */
    public static void switchBackToPanel(Fragment fragment, View current, View previous) {
        slide(current, previous, -1);
    }

    private static void slide(View out, View in, int direction) {
        int width = out.getWidth();
        out.animate().translationX(-direction * width).setDuration(PANEL_MS).withEndAction(() -> {
            out.setVisibility(View.GONE);
            out.setTranslationX(0);
        }).start();
        in.setVisibility(View.VISIBLE);
        in.setTranslationX(direction * width);
        in.animate().translationX(0).setDuration(PANEL_MS).start();
    }

    /** Reveals a view in a circle growing from (centerX, centerY). */
    public static void animateView(View view, int centerX, int centerY, long durationMs) {
        view.post(() -> {
            Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0,
                    (float) Math.hypot(view.getWidth(), view.getHeight()));
            reveal.setDuration(durationMs);
            reveal.start();
        });
    }

    /**
     * Closes the fragment of class cls: its view shrinks in a circle to (centerX, centerY), then
     * the fragment is removed.
     */
    public static void animateAndStart(AppCompatActivity activity, Class<?> cls, int centerX, int centerY,
                                       long durationMs) {
        Fragment fragment = f.a(activity, cls);
        View view = fragment != null ? fragment.getView() : null;
        if (view == null || !view.isAttachedToWindow()) {
            f.c(activity, cls);
            return;
        }
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                (float) Math.hypot(view.getWidth(), view.getHeight()), 0);
        reveal.setDuration(durationMs);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                f.c(activity, cls);
            }
        });
        reveal.start();
    }

    /** Reveals a background panel in a circle from (centerX, centerY) to at least minRadius. */
    public static void startRevealAnimation(View view, int centerX, int centerY, int minRadius) {
        view.post(() -> ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0,
                (float) Math.max(minRadius, Math.hypot(view.getWidth(), view.getHeight())))
                .setDuration(300L).start());
    }

    /** Closes a panel fragment: it shrinks in a circle to (centerX, centerY), then is removed. */
    public static void removeWithAnimation(AppCompatActivity activity, Fragment fragment, int centerX,
                                           int centerY) {
        animateAndStart(activity, fragment.getClass(), centerX, centerY, 300L);
    }

    /** Asks the media scanner to index a saved image, so the gallery shows it. */
    public static void apply(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
