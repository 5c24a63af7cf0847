package unnamed;

import com.google.android.material.tabs.TabLayout;

/**
 * Filter / adjust tabs of the effect panel: tab 0 shows the filter list, tab 1 the adjust tools.
 */
class FilterTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final EffectAdjustFragment fragment;

    FilterTabSelectedListener(EffectAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.tabMode = tab.getPosition();
        EffectAdjustFragment.applyTabMode(fragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
