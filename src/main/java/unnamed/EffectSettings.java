package unnamed;

/** Settings SnowEffect builds its effect view with: the callback of the snow effect. */
public class EffectSettings {
    SnowCallback callback;

    public void setCallback(SnowCallback callback) {
        this.callback = callback;
    }
}
