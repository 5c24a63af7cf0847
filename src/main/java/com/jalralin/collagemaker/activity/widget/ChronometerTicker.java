/*
 * While the chronometer's running flag is set, updates its text from the elapsed-realtime clock,
 * calls onTick, and posts tickRunnable again one second later.
 */
package com.jalralin.collagemaker.activity.widget;

import android.os.SystemClock;

class ChronometerTicker implements Runnable {

    final Chronometer chronometer;

    ChronometerTicker(Chronometer chronometer) {
        this.chronometer = chronometer;
    }

    public void run() {
        if (chronometer.running) {
            chronometer.updateText(SystemClock.elapsedRealtime());
            chronometer.onTick();

            // Rescheduling happens only inside the running check, so clearing running ends the
            // loop after the current tick.
            chronometer.postDelayed(chronometer.tickRunnable, 1000);
        }
    }
}
