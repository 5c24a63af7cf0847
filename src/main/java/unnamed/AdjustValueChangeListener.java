package unnamed;

import android.view.ViewParent;
import android.widget.SeekBar;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

/**
 * Slider of the selected adjust tool: writes the value into the edit parameters. Only user moves apply, so values set by code are not written back rounded.
 */
class AdjustValueChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EffectAdjustFragment fragment;

    AdjustValueChangeListener(EffectAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // The bar runs from 0; the slider's value takes its range offset off (-50..50 tools).
        int value = progress;
        for (ViewParent parent = seekBar.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SeekBarWithTextView) {
                value = ((SeekBarWithTextView) parent).getValue();
                break;
            }
        }
        EffectAdjustFragment.applyAdjustValue(fragment, value);
        fragment.onColorChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
