/*
 * Hands every request straight to Toast.makeText; the private constructor stops instances being
 * made.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's toasts.
 */
public class ToastMaker {

    private ToastMaker() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
