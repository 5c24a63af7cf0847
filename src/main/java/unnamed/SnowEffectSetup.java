package unnamed;

import com.zjsoft.funnyad.e;
import com.zjsoft.funnyad.effects.c;

import java.util.List;

/** Gives the effect view the two particle animators of its SnowEffect. */
class SnowEffectSetup implements e.Setup {
    final SnowEffect effect;
    final EffectSettings settings;

    SnowEffectSetup(SnowEffect effect, EffectSettings settings) {
        this.effect = effect;
        this.settings = settings;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<c> getAnimators() {
        return SnowEffect.access$1600(effect);
    }
}
