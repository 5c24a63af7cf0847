package unnamed;

/** Callback of a SnowEffect's settings: ending the effect stops it. */
class SnowCallback {
    final SnowEffect effect;

    SnowCallback(SnowEffect effect) {
        this.effect = effect;
    }

    void onEnd() {
        effect.stop();
    }
}
