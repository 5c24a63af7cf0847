package unnamed;

import android.widget.SeekBar;

/**
 * Tint intensity slider of the highlight/shadow color panel. Only user moves apply, so values set by code are not written back rounded.
 */
class TintIntensityChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EffectAdjustFragment fragment;

    TintIntensityChangeListener(EffectAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        EffectAdjustFragment.applyTintIntensity(fragment, progress);
        fragment.onColorChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
