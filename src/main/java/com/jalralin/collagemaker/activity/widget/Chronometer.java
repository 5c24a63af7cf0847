/*
 * Text view that shows the time since base as HH:MM:SS, with the sign reversed when countDown is
 * set, optionally wrapped in a format string. Ticking happens only while three conditions hold
 * together: the window is visible, the timer is started and the view is shown. Every visibility or
 * attach change rechecks them in updateRunning, which posts tickRunnable one second later when
 * ticking begins and removes it when it stops. updateText turns milliseconds since base into the
 * final display text.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

import photogridmaker.photocollagemaker.photogrid.R;

@RemoteViews.RemoteView
public class Chronometer extends AppCompatTextView {
    /**
     * Start time on the elapsedRealtime clock in milliseconds, so changes to the wall clock do not
     * shift the display.
     */
    private long base = SystemClock.elapsedRealtime();
    private boolean started;
    boolean running;

    private boolean formatWarned;
    private boolean countDown;
    private String format;
    private Formatter formatter;
    private Locale locale;
    private StringBuilder formatBuilder;
    private Object[] formatArgs = new Object[1];
    private StringBuilder timeBuilder = new StringBuilder(8);
    private boolean windowVisible;

    public Chronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach so a detached view stops ticking even without a window visibility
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

    public Chronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateText(base);
    }

    private void updateRunning() {
        // Acts only on a change of state, so repeated visibility events never post a second tick.
        boolean running = windowVisible && started && isShown();
        if (running != this.running) {
            if (running) {
                // Refreshes the text at once instead of waiting a full second for the first tick.
                updateText(SystemClock.elapsedRealtime());
                onTick();
                postDelayed(tickRunnable, 1000);
            } else {
                removeCallbacks(tickRunnable);
            }
            this.running = running;
        }
    }

    final Runnable tickRunnable = new ChronometerTicker(this);

    /**
     * Updates the display of the chronometer based on the current count up.
     */
    final synchronized void updateText(long now) {
        // Milliseconds since base; e.g. base 10,000 and now 73,500 give 63,500, which the division
        // turns into 63 seconds and the text 00:01:03. Integer division truncates toward zero, so
        // 999 ms still shows 00:00:00.
        long seconds = now - base;

        if (countDown) {
            seconds *= -1;
        }

        seconds /= 1000;
        boolean negativeDuration = false;
        // Negative durations are shown as their absolute value wrapped in a string resource.
        if (seconds < 0) {
            seconds = -seconds;
            negativeDuration = true;
        }

        String text = formatElapsed(timeBuilder, seconds);
        if (negativeDuration) {
            text = getResources().getString(R.string.hx, text);
        }

        if (format != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt only on first use or after the default locale has changed.
            if (formatter == null || !loc.equals(locale)) {
                locale = loc;
                formatter = new Formatter(formatBuilder, loc);
            }
            // Cleared first because the Formatter appends to this builder.
            formatBuilder.setLength(0);
            formatArgs[0] = text;
            try {
                formatter.format(format, formatArgs);
                text = formatBuilder.toString();
            } catch (IllegalFormatException ex) {
                // An invalid format leaves the plain time text displayed, and the warning is
                // logged only once per instance.
                if (!formatWarned) {
                    formatWarned = true;
                    Log.w("Chronometer", "Illegal format string: " + format);
                }
            }
        }
        setText(text);
    }

    /**
     * Splits seconds into fields, e.g. 3725 gives 1 hour, leaving 125, which gives 2 minutes and 5
     * seconds, so "01:02:05". The %02d width is a minimum, so 100 hours or more prints three
     * digits. The passed builder is cleared and reused.
     */
    private String formatElapsed(StringBuilder recycle, long elapsedSeconds) {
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

        if (recycle == null) {
            recycle = new StringBuilder(8);
        } else {
            recycle.setLength(0);
        }

        Formatter f = new Formatter(recycle, Locale.getDefault());
        return f.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds).toString();
    }

    /**
     * Hook called once each time ticking starts; it does nothing here.
     */
    void onTick() {

    }

}
