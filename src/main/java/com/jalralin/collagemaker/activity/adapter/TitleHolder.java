/*
 * Caches the header TextView of a settings row in the view's tag.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.widget.TextView;

public class TitleHolder {
    public TextView titleView;
}
