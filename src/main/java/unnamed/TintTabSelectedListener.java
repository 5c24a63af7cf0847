package unnamed;

import com.google.android.material.tabs.TabLayout;

/**
 * Highlight / shadow tabs of the tint panel: tab 0 edits the highlight tint, tab 1 the shadow tint.
 */
class TintTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final EffectAdjustFragment fragment;

    TintTabSelectedListener(EffectAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.colorTarget = tab.getPosition();
        EffectAdjustFragment.refreshSwatches(fragment, true);
        EffectAdjustFragment.refreshTintSeekBar(fragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
