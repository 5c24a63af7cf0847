/*
 * Relays SeekBar events to the owning SeekBarWithTextView's changeListener, refreshing the owner's
 * text on user progress changes and when tracking stops.
 */
package com.jalralin.collagemaker.activity.widget;

import android.widget.SeekBar;

class SeekBarForwarder implements SeekBar.OnSeekBarChangeListener {
    /**
     * View whose listener receives the forwarded events
     */
    final SeekBarWithTextView owner;

    SeekBarForwarder(SeekBarWithTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are dropped entirely, with no text refresh and no
        // callback.
        if (!fromUser) {
            return;
        }
        owner.updateText();
        if (owner.changeListener != null) {
            // Reports owner.getValue() rather than the raw progress value.
            owner.changeListener.onProgressChanged(seekBar, owner.getValue(), fromUser);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (owner.changeListener != null) {
            owner.changeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.changeListener != null) {
            owner.changeListener.onStopTrackingTouch(seekBar);
        }
        // The text is refreshed after the listener runs, so it shows any value the listener set.
        owner.updateText();
    }
}
