/*
 * While the chronometer's running flag is set, passes the elapsed-realtime clock to updateTime,
 * calls onTick, and posts tickRunnable again after 1000 ms.
 */
package com.jalralin.collagemaker.activity.widget;

import android.os.SystemClock;

class ChronometerTicker2 implements Runnable {

    final Chronometer2 chronometer;

    ChronometerTicker2(Chronometer2 chronometer) {
        this.chronometer = chronometer;
    }

    public void run() {
        if (chronometer.running) {
            chronometer.updateTime(SystemClock.elapsedRealtime());
            chronometer.onTick();

            chronometer.postDelayed(chronometer.tickRunnable, 1000);
        }
    }
}
