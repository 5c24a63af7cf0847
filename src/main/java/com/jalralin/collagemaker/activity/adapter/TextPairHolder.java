/*
 * Caches the title and subtitle views of a settings row; bind does nothing for a null item and
 * skips any null view.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.widget.TextView;

public class TextPairHolder {
    public TextView titleView;
    public TextView subtitleView;

    public void bind(SettingItem settingItem) {
        if (settingItem != null) {
            if (titleView != null) {
                titleView.setText(settingItem.getTitle());
            }
            if (subtitleView != null) {
                subtitleView.setText(settingItem.getDescription());
            }
        }
    }

}
