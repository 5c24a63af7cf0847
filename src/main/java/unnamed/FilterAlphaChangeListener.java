package unnamed;

import android.widget.SeekBar;

/**
 * Filter strength slider: 0..100 becomes alpha 0..1. Only user moves apply, so values set by code are not written back rounded.
 */
class FilterAlphaChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EffectAdjustFragment fragment;

    FilterAlphaChangeListener(EffectAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        fragment.editParams.setAlpha(progress / 100.0F);
        fragment.onColorChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
