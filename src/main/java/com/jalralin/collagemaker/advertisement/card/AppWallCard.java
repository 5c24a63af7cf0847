/*
 * A LinearLayout card that shows an animated icon and a title with an optional badge on its right
 * side, and opens FunnyAdActivity when its inner clickable view is tapped. The badge is driven by
 * a period number: the current time in ms divided by 84,600,000. A tap stores that number under
 * "appWallClickedTime", and the badge stays hidden until the number changes. The attached flag,
 * kept by the window attach and detach callbacks, controls whether visibility changes restart the
 * icon animation. setOnClickListener is overridden, so an outside listener runs only after the
 * inner click handling.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalralin.collagemaker.activity.FunnyAdActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.Logger;

public class AppWallCard extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    private boolean attached;

    private View.OnClickListener clickListener;

    public AppWallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWallCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflating with this card as root adds the layout's children directly to the card.
        LayoutInflater.from(context).inflate(R.layout.am, this);
        titleView = findViewById(R.id.bp);
        iconView = findViewById(R.id.bs);

        long day = System.currentTimeMillis() / 84600000L;
        long date=AppPreferences.getPreferences(context).getLong("appWallClickedTime", 0);

        // The badge is hidden while the stored click period equals the current one
        if (System.currentTimeMillis() / 84600000L==AppPreferences.getPreferences(context).getLong("appWallClickedTime", 0) ){
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            // Example: a tap at 169,250,000 ms stores period 2, so every init during period 2
            // hides the badge and the first init in period 3 shows it again.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.a4p, 0);
        }


        // Posting defers loading the animation until the view's message queue runs it.
        iconView.post(() -> {
            try {
                iconView.setImageResource(R.drawable.vs);
                ((AnimationDrawable) iconView.getDrawable()).start();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                iconView.setImageResource(R.drawable.a4c);
            }

        });

        // The handler sits on the inner view, because the card's own setOnClickListener only
        // stores the listener.
        findViewById(R.id.br).setOnClickListener(v -> {
            Analytics.logEvent(context, "Click_Result", "AppWall");
            try {
                Intent intent = new Intent(context, FunnyAdActivity.class);
                context.startActivity(intent);
            } catch (Exception e ) {
                e.printStackTrace();
            }

            long day1 = System.currentTimeMillis() / 84600000L;
            AppPreferences.getPreferences(context).edit().putLong("appWallClickedTime", day1).apply();
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (clickListener != null) {
                // The outside listener receives the inner view that was tapped, not the card.
                clickListener.onClick(v);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug("AppWallCard", "Visibility changed:" + visibility);
        // iconView is null if this runs before init has finished, and unattached cards are
        // skipped.
        if (iconView == null || !attached) {
            return;
        }
        if (visibility == View.VISIBLE) {
            Logger.debug("AppWallCard", "startAnimation");
            // Each change back to visible reloads the drawable, which restarts the animation from
            // its first frame.
            iconView.post(() -> {
                try {
                    iconView.setImageResource(R.drawable.vs);
                    ((AnimationDrawable) iconView.getDrawable()).start();
                } catch (Throwable e) {
                    e.printStackTrace();
                    System.gc();
                    iconView.setImageResource(R.drawable.a4e);
                }
            });

        } else {
            Logger.debug("AppWallCard", "stopAnimation");
            iconView.clearAnimation();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept rather than passed to super, so taps on the card outside the inner
        // view never reach it.
        clickListener = l;
    }
}
