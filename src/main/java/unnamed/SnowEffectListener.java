package unnamed;

import com.zjsoft.funnyad.e;

/** Marks its SnowEffect as started once the effect is on screen. */
class SnowEffectListener implements e.Listener {
    final SnowEffect effect;

    SnowEffectListener(SnowEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShown() {
        effect.started = true;
    }
}
