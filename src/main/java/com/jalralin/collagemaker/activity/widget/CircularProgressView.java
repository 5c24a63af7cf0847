package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator of the unlock dialog and the result pages.
 */
public class CircularProgressView extends View {

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
