/*
 * Timer built from five child text views, hours, colon, minutes, colon, seconds, laid out
 * horizontally in that order. updateRunning lets it tick only while the window is visible, the
 * timer is started and the view is shown, posting tickRunnable one second after ticking begins and
 * removing it as soon as any condition fails. updateTime converts milliseconds since base into
 * whole seconds, and showTime writes each two-digit field into its own view, with no marker for
 * negative time.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Locale;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ViewUtils;

@RemoteViews.RemoteView
public class Chronometer2 extends LinearLayout {
    private long base;
    private boolean started;
    boolean running;


    private boolean countDown;
    private StringBuilder textBuilder = new StringBuilder(8);
    private boolean windowVisible;
    private TextView hoursView;
    private TextView minutesView;
    private TextView secondsView;

    /**
     * Every constructor funnels into the four-argument one, which builds the child views.
     */
    public Chronometer2(Context context) {
        this(context, null, 0, 0);
    }

    public Chronometer2(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach so a detached timer stops ticking even without a window visibility
        // callback.
        windowVisible = false;
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == VISIBLE);
        updateRunning();
    }

    public Chronometer2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void updateRunning() {
        // Changes state only on a transition, so repeated callbacks never stack tick posts.
        boolean running = windowVisible && started && isShown();
        if (running != this.running) {
            if (running) {
                updateTime(SystemClock.elapsedRealtime());
                onTick();
                postDelayed(tickRunnable, 1000);
            } else {
                removeCallbacks(tickRunnable);
            }
            this.running = running;
        }
    }

    final Runnable tickRunnable = new ChronometerTicker2(this);

    /**
     * Updates the display of the chronometer based on the current count up.
     */
    final synchronized void updateTime(long now) {
        // A negative result, from countDown or a base in the future, is shown as its absolute
        // value; e.g. 5,400 ms before base truncates to -5 and displays 00:00:05.
        long seconds = now - base;

        if (countDown) {
            seconds *= -1;
        }

        seconds /= 1000;
        if (seconds < 0) {
            seconds = -seconds;
        }
        showTime(seconds);
    }

    public Chronometer2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        // Forced left to right so hours stay on the left even under right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // Set before the children are built so the closing updateTime call shows 00:00:00.
        base = SystemClock.elapsedRealtime();

        // One params object, 32.5dp wide and as high as the parent, is shared by all three number
        // views, so changing it changes all three.
        LayoutParams layoutParams1 = new LayoutParams(DensityUtils.dpToPx(getContext(), 32.5F), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;

        // Narrower 10dp slots for the two colons, also shared between them.
        LayoutParams layoutParams2 = new LayoutParams(DensityUtils.dpToPx(getContext(), 10F), ViewGroup.LayoutParams.MATCH_PARENT);

        hoursView = new TextView(getContext());
        minutesView = new TextView(getContext());
        secondsView = new TextView(getContext());

        TextView firstColon = new TextView(getContext());
        TextView secondColon = new TextView(getContext());

        hoursView.setLayoutParams(layoutParams1);
        hoursView.setGravity(Gravity.CENTER);
        hoursView.setTextSize(20);
        hoursView.setTextColor(0XFF000000);
        hoursView.setTypeface(ViewUtils.getMediumTypeface(getContext()));
        hoursView.setBackgroundResource(R.drawable.b7);

        minutesView.setLayoutParams(layoutParams1);
        minutesView.setGravity(Gravity.CENTER);
        minutesView.setTextSize(20);
        minutesView.setTextColor(0XFF000000);
        minutesView.setTypeface(ViewUtils.getMediumTypeface(getContext()));
        minutesView.setBackgroundResource(R.drawable.b7);

        secondsView.setLayoutParams(layoutParams1);
        secondsView.setGravity(Gravity.CENTER);
        secondsView.setTextSize(20);
        secondsView.setTextColor(0XFF000000);
        secondsView.setTypeface(ViewUtils.getMediumTypeface(getContext()));
        secondsView.setBackgroundResource(R.drawable.b7);

        // The colons get no background, unlike the number views.
        firstColon.setLayoutParams(layoutParams2);
        firstColon.setGravity(Gravity.CENTER);
        firstColon.setTextSize(20);
        firstColon.setText(":");
        firstColon.setTextColor(0XFF000000);
        firstColon.setTypeface(ViewUtils.getMediumTypeface(getContext()));

        secondColon.setLayoutParams(layoutParams2);
        secondColon.setGravity(Gravity.CENTER);
        secondColon.setTextSize(20);
        secondColon.setText(":");
        secondColon.setTextColor(0XFF000000);
        secondColon.setTypeface(ViewUtils.getMediumTypeface(getContext()));

        // The order of these calls is the display order of the fields.
        setOrientation(LinearLayout.HORIZONTAL);
        addView(hoursView);
        addView(firstColon);
        addView(minutesView);
        addView(secondColon);
        addView(secondsView);

        // Must come after the children exist, since showTime writes straight into them.
        updateTime(base);
    }

    /**
     * Uses the same split as a plain-text timer, e.g. 3725 seconds shows 01, 02 and 05 in the
     * three views.
     */
    private void showTime(long elapsedSeconds) {
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        if (elapsedSeconds >= 3600) {
            hours = elapsedSeconds / 3600;
            elapsedSeconds -= hours * 3600;
        }
        if (elapsedSeconds >= 60) {
            minutes = elapsedSeconds / 60;
            elapsedSeconds -= 60 * minutes;
        }
        seconds = elapsedSeconds;

        // Formatted with the current default locale, so digit shapes follow it.
        hoursView.setText(String.format(Locale.getDefault(), "%1$02d", hours));
        minutesView.setText(String.format(Locale.getDefault(), "%1$02d", minutes));
        secondsView.setText(String.format(Locale.getDefault(), "%1$02d", seconds));
    }

    /**
     * Hook called once each time ticking starts; it does nothing here.
     */
    void onTick() {
    }


}
