/*
 * Runs an image-editing screen where the controls read and write one shared FilterType in
 * editParams. The controls are a horizontal filter list, a page of adjustment tools driven by one
 * slider, an opacity slider, and a tint-color panel with swatches and an intensity slider.
 * Subclasses supply the layout and log tag, and must call initViews only after onAttach has stored
 * the host activity, because every panel is looked up in the activity's views rather than the
 * fragment's own. syncSeekBarValue turns a stored parameter into a slider position and
 * applyAdjustValue turns a position back, so the two formulas for each selectedItem must stay
 * inverse. The static helpers give the separate listener classes access to the private state, and
 * showStoreItemPanel fills and animates one of two purchase banners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.widget.CircleColorView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.filter.FilterRepository;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

public abstract class EffectAdjustFragment extends Fragment {
    /**
     * Set in onAttach and null before then, so no method that calls findViewById on it can run
     * earlier.
     */
    public AppCompatActivity activity;

    protected Unbinder unbinder;
    protected FrameLayout topPanel;
    FrameLayout primaryPanel;
    FrameLayout secondaryPanel;
    protected FrameLayout adjustPanel;
    protected RecyclerView filterList;
    protected LinearLayoutManager filterLayoutManager;
    protected ImageView touchView;
    protected View pressHintView;
    protected TextView priceText;
    /**
     * Half the screen width minus 32 dp in pixels; for example, a 1080-pixel-wide screen where 32
     * dp is 96 pixels gives 444.
     */
    protected int listPadding;
    protected String resourceKey;
    protected boolean needsRefresh;
    /**
     * Holds every value that the sliders, swatches and opacity bar edit; initViews reads it to set
     * their first positions, so it must be in place before that call.
     */
    protected FilterType editParams = new FilterType();
    /**
     * refreshFirstItemState and refreshAdjustSlider compare it with 0 to choose their page-0
     * behavior.
     */
    protected int pageIndex = 0;
    public Context appContext = CollageMakerApplication.getInstance();

    /**
     * Index into the tool menu, where -1 means nothing chosen yet and initViews turns it into 0;
     * index 7 never reaches the slider because that item opens the tint panel instead.
     */
    protected int selectedItem = -1;
    /**
     * 0 shows the filter list and 1 shows the tool page; initViews also uses it as the tab index,
     * and only two tabs exist, so only 0 and 1 are valid there.
     */
    protected int tabMode = 0;
    private SeekBarWithTextView primarySeekBar;
    private SeekBarWithTextView colorSeekBar;
    private SeekBarWithTextView adjustSeekBar;
    private FrameLayout colorPanel;
    private LinearLayout colorSwatchContainer;
    /**
     * 0 edits the highlight tint using primaryColors; 1 edits the shadow tint using
     * secondaryColors.
     */
    int colorTarget = 0;

    /**
     * Both arrays hold 8 entries and one swatch is built per index, so they must stay the same
     * length; entry 0 is 0, which the code treats as no tint, with the slider disabled and the
     * intensity at 0.
     */
    private final int[] secondaryColors = {0, -45747, -753630, -13056, -8269183, -9321002, -16747844, -10080879};

    private final int[] primaryColors = {0, -1076602, -1388894, -859780, -5968466, -7742235, -13726776, -3303195};

    /**
     * The empty hooks below are for subclasses: onColorChanged runs after a swatch tap,
     * onTouchHighlight on press and release of touchView, onAdjustUpdated at the end of
     * updateAdjustPanel, and onPanelToggled after the opacity close button.
     */
    protected void onColorChanged() {
    }

    protected void onTouchHighlight(boolean isTouched) {
    }

    protected void onAdjustUpdated() {
    }

    protected void onPanelReset() {
    }

    protected void onPanelToggled() {
    }

    protected abstract String getLogTag();
    protected abstract int getLayoutId();

    /**
     * For each swatch, reads its array index from the tag and highlights it when that array's
     * color equals the stored tint for the current target, then repaints it; index 0 is painted
     * with -1 instead of its stored 0, and any target other than 0 is compared against the shadow
     * tint.
     */
    private void updateSwatchSelection(boolean animated) {
        int count = colorSwatchContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = colorSwatchContainer.getChildAt(i);
            // Non-swatch children are skipped, so the container may also hold other views.
            if (!(view instanceof CircleColorView)) continue;
            CircleColorView swatch = (CircleColorView) view;
            // The tag is the Integer loop index set when initViews created the swatch.
            int index = (int) swatch.getTag();
            boolean highlighted;
            if (colorTarget == 0) {
                highlighted = editParams.getHighlightTintColor() == primaryColors[index];
            } else {
                highlighted = editParams.getShadowTintColor() == secondaryColors[index];
            }
            swatch.setHighlighted(highlighted, animated);
            int color = index == 0 ? -1 : (colorTarget == 1 ? secondaryColors[index] : primaryColors[index]);
            swatch.setCircleColor(color);
        }
    }

    /**
     * Enables the intensity slider only when the current target has a tint color, showing
     * intensity times 100 (0.5 shows as 50); with no tint it disables the slider and sets it to 0,
     * and a colorTarget other than 0 or 1 leaves it untouched.
     */
    private void updateColorSeekBar() {
        if (colorTarget == 0) {
            if (editParams.getHighlightTintColor() != 0) {
                colorSeekBar.setControlEnabled(true);
                // The int cast truncates, so an intensity of 0.357 shows as 35.
                colorSeekBar.setValue((int) (editParams.getHighlightTintIntensity() * 100));
            } else {
                colorSeekBar.setControlEnabled(false);
                colorSeekBar.setValue(0);
            }
        } else if (colorTarget == 1) {
            if (editParams.getShadowTintColor() != 0) {
                colorSeekBar.setControlEnabled(true);
                colorSeekBar.setValue((int) (editParams.getShadowTintIntensity() * 100));
            } else {
                colorSeekBar.setControlEnabled(false);
                colorSeekBar.setValue(0);
            }
        }
    }

    /**
     * Hides both banners that showStoreItemPanel can show.
     */
    public void hideProBanners() {
        ViewUtils.setVisibleOrGone(activity.findViewById(R.id.hr), false);
        ViewUtils.setVisibleOrGone(activity.findViewById(R.id.hq), false);
    }

    /**
     * Returns the repository's list unchanged; when it is empty it logs and calls f.c with the
     * activity and this class, but still returns the empty list.
     */
    public List<FilterItem> loadFilters() {
        List<FilterItem> filters = FilterRepository.getFilters(appContext);
        if (filters.size() == 0) {
            Logger.debug(getLogTag(), "getFilters null");
            f.c(activity, getClass());
        }
        return filters;
    }

    /**
     * List order defines the selectedItem indexes used by syncSeekBarValue, applyAdjustValue and
     * the index-7 check in initViews, so inserting an item shifts all of them; index 11 exists
     * only when the extra tool is not disabled, giving 11 or 12 items.
     */
    public List<AdjustMenuItem> getMenuItems() {
        List<AdjustMenuItem> items = new ArrayList<>();
        items.add(new AdjustMenuItem(R.string.hh, R.drawable.pr));
        items.add(new AdjustMenuItem(R.string.d2, R.drawable.ou));
        items.add(new AdjustMenuItem(R.string.o7, R.drawable.ro));
        items.add(new AdjustMenuItem(R.string.l6, R.drawable.r2));
        items.add(new AdjustMenuItem(R.string.ek, R.drawable.fu));
        items.add(new AdjustMenuItem(R.string.gd, R.drawable.pj));
        items.add(new AdjustMenuItem(R.string.md, R.drawable.r5));
        items.add(new AdjustMenuItem(R.string.ng, R.drawable.ri));
        items.add(new AdjustMenuItem(R.string.gg, R.drawable.pm));
        items.add(new AdjustMenuItem(R.string.o6, R.drawable.rn));
        items.add(new AdjustMenuItem(R.string.mo, R.drawable.r8));
        if (!FeatureUtils.isExtraToolDisabled(getContext())) {
            items.add(new AdjustMenuItem(R.string.g4, R.drawable.pa));
        }
        return items;
    }

    /**
     * API level 21 and above use animateInPanel and older levels use the legacy variant; both the
     * opacity close button and refreshAdjustSlider run this.
     */
    protected void animateAdjustPanel() {
        if (Build.VERSION.SDK_INT > 20) {
            BackgroundApplier.animateInPanel(this, adjustPanel);
        } else {
            BackgroundApplier.animateInPanelLegacy(this, adjustPanel);
        }
    }

    /**
     * Wires the panels in a fixed order: filter list, tool menu and its slider, page tabs, opacity
     * panel, tint panel with swatches and intensity slider, then the press view. Each call adds
     * tabs and swatches again, so a second call would duplicate them.
     */
    protected void initViews() {
        topPanel = activity.findViewById(R.id.iy);
        listPadding = (DensityUtils.getScreenWidth(appContext) / 2) - DensityUtils.dpToPx(appContext, 32f);
        primaryPanel = topPanel.findViewById(R.id.ix);
        filterList = primaryPanel.findViewById(R.id.iw);
        filterLayoutManager = new LinearLayoutManager(appContext);
        // 0 is LinearLayoutManager.HORIZONTAL.
        filterLayoutManager.setOrientation(0);
        filterList.setLayoutManager(filterLayoutManager);
        int horizontal = DensityUtils.dpToPx(appContext, 20f);
        int vertical = DensityUtils.dpToPx(appContext, 2f);
        filterList.addItemDecoration(new SpacingItemDecoration2(horizontal, horizontal, vertical));
        // 2 is View.OVER_SCROLL_NEVER.
        filterList.setOverScrollMode(2);
        // With no item animator, item changes redraw in place without the default change
        // animation.
        filterList.setItemAnimator(null);
        secondaryPanel = topPanel.findViewById(R.id.it);
        // The tool page starts hidden; the tabMode check further down sets the final visibility.
        secondaryPanel.setVisibility(View.GONE);
        RecyclerView menuList = secondaryPanel.findViewById(R.id.vn);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(appContext);
        menuLayoutManager.setOrientation(0);
        menuList.setLayoutManager(menuLayoutManager);
        int spacing = DensityUtils.dpToPx(appContext, 12f);
        menuList.addItemDecoration(new SpacingItemDecoration2(spacing, true));
        menuList.setClipToPadding(false);
        menuList.setOverScrollMode(2);
        menuList.setItemAnimator(null);
        AdjustMenuAdapter menuAdapter = new AdjustMenuAdapter(appContext);
        menuAdapter.setItems(getMenuItems());
        menuList.setAdapter(menuAdapter);
        RecyclerClickTarget.attach(menuList).setOnItemClickListener((parent, holder, position, child) -> {
            // A position of -1 is ignored.
            if (position == -1) return;
            // Any item other than 7 becomes the selection, and syncSeekBarValue re-ranges and
            // refills the slider for it.
            if (position != 7) {
                AdjustMenuAdapter adapter = (AdjustMenuAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                selectedItem = position;
                syncSeekBarValue();
            } else {
                // Item 7 opens the tint color panel instead of the slider
                if (Build.VERSION.SDK_INT > 20) {
                    BackgroundApplier.animateOutPanel(this, colorPanel);
                } else {
                    BackgroundApplier.animateOutPanelLegacy(this, colorPanel);
                }
                // Swatches and slider are refreshed without animation each time the panel opens,
                // so they match the current target and editParams.
                updateSwatchSelection(false);
                updateColorSeekBar();
            }
        });
        primarySeekBar = secondaryPanel.findViewById(R.id.b4);
        primarySeekBar.setChangeListener(new AdjustValueChangeListener(this));
        // On a first run with nothing selected, item 0 becomes the default and is marked in the
        // adapter; an earlier selection keeps its value, and the adapter is not marked here in
        // that case.
        if (selectedItem == -1) {
            selectedItem = 0;
            menuAdapter.setSelectedPosition(selectedItem);
        }
        menuList.smoothScrollToPosition(selectedItem);
        // Must follow the assignment of primarySeekBar, because syncSeekBarValue writes to it.
        syncSeekBarValue();
        TabLayout tabLayout = topPanel.findViewById(R.id.u4);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(R.string.eu);
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(R.string.ar);
        tabLayout.addTab(secondTab);
        // Deferred with post so the padding is applied after this method returns and the tabs are
        // attached.
        tabLayout.post(() -> ViewUtils.setTabPadding(tabLayout, DensityUtils.dpToPx(appContext, 14f),
                DensityUtils.dpToPx(appContext, 60f)));
        // The starting tab is selected before the listener is added, so this selection does not
        // reach FilterTabSelectedListener; the panel visibility is therefore set directly below.
        tabLayout.getTabAt(tabMode).select();
        if (tabMode == 0) {
            primaryPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.GONE);
        } else if (tabMode == 1) {
            primaryPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.VISIBLE);
        }
        tabLayout.addOnTabSelectedListener(new FilterTabSelectedListener(this));
        adjustPanel = activity.findViewById(R.id.ts);
        ImageView adjustClose = adjustPanel.findViewById(R.id.tt);
        adjustClose.setOnClickListener((v) -> {
            animateAdjustPanel();
            onPanelToggled();
        });
        adjustSeekBar = adjustPanel.findViewById(R.id.iu);
        adjustSeekBar.setChangeListener(new FilterAlphaChangeListener(this));
        adjustSeekBar.setRange(0, 100);
        // Alpha from 0 to 1 is shown as 0 to 100; for example, 0.8 shows as 80.
        adjustSeekBar.setValue((int) (editParams.getAlpha() * 100));
        colorPanel = activity.findViewById(R.id.v_);
        TabLayout colorTabLayout = colorPanel.findViewById(R.id.vd);
        TabLayout.Tab firstColorTab = colorTabLayout.newTab();
        firstColorTab.setText(R.string.gd);
        colorTabLayout.addTab(firstColorTab);
        TabLayout.Tab secondColorTab = colorTabLayout.newTab();
        secondColorTab.setText(R.string.md);
        colorTabLayout.addTab(secondColorTab);
        colorTabLayout.post(() -> ViewUtils.setTabPadding(colorTabLayout, DensityUtils.dpToPx(appContext, 14f),
                DensityUtils.dpToPx(appContext, 60f)));
        colorTabLayout.addOnTabSelectedListener(new TintTabSelectedListener(this));
        ImageView colorClose = colorPanel.findViewById(R.id.va);
        colorClose.setOnClickListener((v) -> {
            if (Build.VERSION.SDK_INT > 20) {
                BackgroundApplier.animateInPanel(this, colorPanel);
            } else {
                BackgroundApplier.animateInPanelLegacy(this, colorPanel);
            }
        });
        colorSwatchContainer = colorPanel.findViewById(R.id.vb);
        // Builds one swatch per index, tags it with that index, and gives it 36-by-36 layout
        // params.
        for (int i = 0; i < secondaryColors.length; i++) {
            CircleColorView swatch = new CircleColorView(getContext());
            swatch.setCircleSize(DensityUtils.dpToPx(appContext, 20.0F));
            swatch.setTag(i);
            colorSwatchContainer.addView(swatch,
                    com.zjsoft.funnyad.effects.LayoutUtils.createLayoutParams(appContext, 36, 36));
            // A tap stores the swatch's color for the current target and resets the intensity to
            // 0.5 for a real color or 0 for the entry-0 color, so the slider then reads 50 or is
            // disabled.
            swatch.setOnClickListener((v) -> {
                CircleColorView circle = (CircleColorView) v;
                if (colorTarget == 0) {
                    editParams.setHighlightTintColor(primaryColors[(int) circle.getTag()]);
                    if (editParams.getHighlightTintColor() != 0) {
                        editParams.setHighlightTintIntensity(0.5f);
                    } else {
                        editParams.setHighlightTintIntensity(0f);
                    }
                    updateColorSeekBar();
                } else {
                    editParams.setShadowTintColor(secondaryColors[(int) circle.getTag()]);
                    if (editParams.getShadowTintColor() != 0) {
                        editParams.setShadowTintIntensity(0.5f);
                    } else {
                        editParams.setShadowTintIntensity(0f);
                    }
                    updateColorSeekBar();
                }
                // Runs over all swatches, with animation, so the previously chosen swatch loses
                // its highlight.
                updateSwatchSelection(true);
                onColorChanged();
            });
        }
        // Sets the first highlight without animation; this comes before colorSeekBar is assigned,
        // which is fine because updateSwatchSelection does not touch the slider.
        updateSwatchSelection(false);
        colorSeekBar = colorPanel.findViewById(R.id.vc);
        // Range and listener are set before updateColorSeekBar writes the first value.
        colorSeekBar.setRange(0, 100);
        colorSeekBar.setChangeListener(new TintIntensityChangeListener(this));
        updateColorSeekBar();
        touchView = activity.findViewById(R.id.gf);
        pressHintView = activity.findViewById(R.id.nj);
        // touchView may be absent from the activity layout, hence the null check; it is shown only
        // when AppConfig.isFeatureEnabled() is true and the item is not locked.
        if (touchView != null) {
            boolean isEnabled = AppConfig.isFeatureEnabled() && !ItemUtils.isItemLocked();
            ViewUtils.setVisibleOrGone(touchView, isEnabled);
            // Returning true on DOWN keeps the rest of the gesture coming to this view; UP and
            // CANCEL both end the press, so the hint and highlight are also cleared when a gesture
            // is cancelled.
            touchView.setOnTouchListener((view, event) -> {
                view.performClick();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchHighlight(true);
                        ViewUtils.setVisibleOrGone(pressHintView, true);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchHighlight(false);
                        ViewUtils.setVisibleOrGone(pressHintView, false);
                        return true;
                }
                return false;
            });
        }
    }

    /**
     * True when either of the two banners is shown.
     */
    protected boolean isProBannerVisible() {
        return ViewUtils.isViewShown(activity.findViewById(R.id.hq)) ||
                ViewUtils.isViewShown(activity.findViewById(R.id.hr));
    }

    // Maps the current parameter of the selected menu item onto the slider range
    protected void syncSeekBarValue() {
        // Each case is the inverse of the same case in applyAdjustValue, and Math.round absorbs
        // float error (24.999 becomes 25); index 7 and unknown indexes leave the slider as it is.
        switch (selectedItem) {
            case 0:
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(50 * editParams.getBrightness()));
                break;
            case 1:
                // A contrast of 1.15 gives 50 × 0.15 = 7.5, and 7.5 / 0.3 = 25, which matches
                // applyAdjustValue's 25 / 50 × 0.3 + 1 = 1.15.
                float contrast = 50 * (editParams.getContrast() - 1f);
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(contrast / 0.3f));
                break;
            case 2:
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(50 * editParams.getWarmth()));
                break;
            case 3:
                // Positive saturation is divided by 1.05 before scaling and negative saturation is
                // not: 1.42 gives 0.42 / 1.05 = 0.4, shown as 20, while 0.4 gives -0.6, shown as
                // -30.
                float saturation = editParams.getSaturation() - 1f;
                if (saturation > 0f) {
                    saturation = saturation / 1.05f;
                }
                saturation = saturation * 50f;
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(saturation));
                break;
            case 4:
                primarySeekBar.setRange(0, 100);
                primarySeekBar.setValue(Math.round(100 * editParams.getFade()));
                break;
            case 5:
                // Highlights of 1.3 give 50 × 0.3 / 0.75 = 20.
                float highlights = 50 * (editParams.getHighlights() - 1f) / 0.75f;
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(highlights));
                break;
            case 6:
                // Shadows of 1.22 give 50 × 0.22 / 0.55 = 20.
                float shadows = 50 * (editParams.getShadows() - 1f) / 0.55f;
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(shadows));
                break;
            case 8:
                // A sharpen of 2 shows as 10; the -50 to 50 range covers sharpen values from -10
                // to 10.
                float sharpen = 5 * editParams.getSharpen();
                primarySeekBar.setRange(-50, 50);
                primarySeekBar.setValue(Math.round(sharpen));
                break;
            case 9:
                primarySeekBar.setRange(0, 100);
                primarySeekBar.setValue(Math.round(100 * editParams.getClarity()));
                break;
            case 10:
                // A vignette of 0.41 gives 100 × 0.3 / 0.6 = 50; the 0 to 100 range covers
                // vignette values from 0.11 to 0.71.
                float vignette = 100 * (editParams.getVignette() - 0.11f) / 0.6f;
                primarySeekBar.setRange(0, 100);
                primarySeekBar.setValue(Math.round(vignette));
                break;
            case 11:
                // A grain of 0.02 gives 2, and 2 / 0.04 = 50; a full slider equals a grain of
                // 0.04.
                float grain = 100 * editParams.getGrain();
                primarySeekBar.setRange(0, 100);
                primarySeekBar.setValue(Math.round(grain / 0.04f));
        }
    }

    /**
     * Runs the out-animation on the opacity panel, reloads its slider from alpha, then calls
     * onAdjustUpdated; R.id.iu is looked up again and is the same view initViews stored in
     * adjustSeekBar.
     */
    protected void updateAdjustPanel() {
        if (Build.VERSION.SDK_INT > 20) {
            BackgroundApplier.animateOutPanel(this, adjustPanel);
        } else {
            BackgroundApplier.animateOutPanelLegacy(this, adjustPanel);
        }
        SeekBarWithTextView seekBar = adjustPanel.findViewById(R.id.iu);
        seekBar.setValue((int) (editParams.getAlpha() * 100));
        onAdjustUpdated();
    }

    /**
     * Scrolls to selectedItem in the tool menu and marks it there; the adapter cast relies on
     * initViews having set an AdjustMenuAdapter.
     */
    protected void scrollToSelectedItem() {
        RecyclerView menuList = secondaryPanel.findViewById(R.id.vn);
        menuList.smoothScrollToPosition(selectedItem);
        AdjustMenuAdapter adapter = (AdjustMenuAdapter) menuList.getAdapter();
        adapter.setSelectedPosition(selectedItem);
    }

    /**
     * The header on the first filter item is visible only on page 0 with no filter applied;
     * notifyItemChanged(0) runs only when the flag actually changes, and the method returns early
     * when no adapter is set yet.
     */
    protected void refreshFirstItemState() {
        RecyclerView filterList = primaryPanel.findViewById(R.id.iw);
        FilterAdapter adapter = (FilterAdapter) filterList.getAdapter();
        if (adapter == null) return;
        if (pageIndex == 0 && !editParams.hasFilter()) {
            if (!adapter.isHeaderVisible()) {
                adapter.setHeaderVisible(true);
                adapter.notifyItemChanged(0);
            }
        } else if (adapter.isHeaderVisible()) {
            adapter.setHeaderVisible(false);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * On page 0 this runs the same animation as the opacity close button; on other pages it only
     * reloads alpha into the slider, and only once initViews has created that slider.
     */
    protected void refreshAdjustSlider() {
        if (pageIndex == 0) {
            animateAdjustPanel();
        } else {
            if (adjustSeekBar != null) {
                adjustSeekBar.setValue((int) (editParams.getAlpha() * 100));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) activity;
        Logger.debug(getLogTag(), "attach to ImageEditActivity");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The binding made on the inflated view is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        Logger.debug(getLogTag(), "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(getLogTag(), "onDestroyView");
        if (touchView != null) {
            // Removes the touch listener, which refers to this fragment, when the view is
            // destroyed.
            touchView.setOnTouchListener(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A clickable root consumes taps, so they do not fall through to views underneath the
        // fragment.
        view.setClickable(true);
        Analytics.logEvent(getContext(), "Screen", getLogTag());
        LogBuilder.log("onViewCreated: savedInstanceState=", savedInstanceState, getLogTag());
    }

    // Entry points used by the listener classes
    static void refreshSwatches(EffectAdjustFragment fragment, boolean animated) {
        fragment.updateSwatchSelection(animated);
    }

    /**
     * Stores progress / 100 for the current target, so 35 becomes 0.35; any other target value
     * changes nothing.
     */
    static void applyTintIntensity(EffectAdjustFragment fragment, int progress) {
        if (fragment.colorTarget == 0) {
            fragment.editParams.setHighlightTintIntensity(progress / 100.0F);
        } else if (fragment.colorTarget == 1) {
            fragment.editParams.setShadowTintIntensity(progress / 100.0F);
        }
    }

    static void refreshTintSeekBar(EffectAdjustFragment fragment) {
        fragment.updateColorSeekBar();
    }

    /**
     * tabMode must already hold the newly chosen tab; on page 1 the slider is refilled from
     * editParams for the current selectedItem.
     */
    static void applyTabMode(EffectAdjustFragment fragment) {
        if (fragment.tabMode == 0) {
            BackgroundApplier.switchBackToPanel(fragment, fragment.secondaryPanel, fragment.primaryPanel);
        } else if (fragment.tabMode == 1) {
            BackgroundApplier.switchToPanel(fragment, fragment.primaryPanel, fragment.secondaryPanel);
            fragment.syncSeekBarValue();
        }
    }

    // Maps a slider position back onto the parameter of the selected menu item
    static void applyAdjustValue(EffectAdjustFragment fragment, int progress) {
        // Worked values: brightness 25 becomes 0.5, contrast 25 becomes 1.15, fade 40 becomes 0.4,
        // clarity 40 becomes 0.4; index 7 and unknown indexes change nothing.
        switch (fragment.selectedItem) {
            case 0:
                fragment.editParams.setBrightness(progress / 50.0F);
                break;
            case 1:
                fragment.editParams.setContrast(progress / 50.0F * 0.3F + 1.0F);
                break;
            case 2:
                fragment.editParams.setWarmth(progress / 50.0F);
                break;
            case 3: {
                float value = progress / 50.0F;
                // Positive values are stretched by 1.05: 20 becomes 0.4, then 0.42, stored as
                // 1.42; -30 becomes -0.6, stored as 0.4.
                float scaled = value > 0.0F ? value * 1.05F : value;
                fragment.editParams.setSaturation(scaled + 1.0F);
                break;
            }
            case 4:
                fragment.editParams.setFade(progress / 100.0F);
                break;
            case 5:
                // 20 gives (15 + 50) / 50 = 1.3, and a slider at 0 gives 1.
                fragment.editParams.setHighlights((progress * 0.75F + 50.0F) / 50.0F);
                break;
            case 6:
                // 20 gives (11 + 50) / 50 = 1.22.
                fragment.editParams.setShadows((progress * 0.55F + 50.0F) / 50.0F);
                break;
            case 8:
                fragment.editParams.setSharpen(progress / 5.0F);
                break;
            case 9:
                fragment.editParams.setClarity(progress / 100.0F);
                break;
            case 10:
                // 50 gives 0.3 + 0.11 = 0.41.
                fragment.editParams.setVignette(progress / 100.0F * 0.6F + 0.11F);
                break;
            case 11:
                // 50 gives 0.5 × 0.04 = 0.02.
                fragment.editParams.setGrain(progress / 100.0F * 0.04F);
                break;
            default:
                break;
        }
    }

    /**
     * A pro item shows the R.id.hr banner, wired only to the subscription screen, and returns; any
     * other non-null item shows the R.id.hq banner with its title, desc and price or download
     * state, plus a buy or download button.
     */
    public void showStoreItemPanel(StoreItem item, String desc) {
        CommonUtils.isEnabled();
        String storeFlag;
        // storeFlag is "BG" for a StoreAsset and "Filter" otherwise, and is used only to build
        // analytics event names and the PRO_FROM value.
        if (item.isPro()) {
            if (!(item instanceof StoreAsset)) {
                storeFlag = "Filter";
            } else {
                storeFlag = "BG";
            }
            Analytics.logEvent(appContext, "无单包-" + storeFlag + "编辑页Pro显示");
            View proBanner = activity.findViewById(R.id.hr);
            proBanner.setVisibility(View.VISIBLE);
            TextView title = proBanner.findViewById(androidx.media.R.id.title);
            TextView descText = proBanner.findViewById(R.id.gx);
            // Title and description are capped at the screen width minus 80 dp.
            int maxWidth = DensityUtils.getScreenWidth(appContext) - DensityUtils.dpToPx(appContext, 80f);
            title.setMaxWidth(maxWidth);
            descText.setMaxWidth(maxWidth);
            // Lambdas can capture only final or effectively final locals, hence this copy.
            String finalStoreFlag = storeFlag;
            proBanner.findViewById(R.id.ee).setOnClickListener((listener) -> {
                Analytics.logEvent(appContext, "无单包-" + finalStoreFlag + "编辑页Pro点击");
                Bundle bundle = new Bundle();
                bundle.putString("PRO_FROM", "无单包-" + finalStoreFlag + "编辑页Pro");
                // Passes the class from CommonUtils.getSubscribeProFragmentClass, the bundle and
                // container R.id.jv to f.a.
                f.a(activity, CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
            });
            Animation animIn = AnimationUtils.loadAnimation(appContext, R.anim.a9);
            proBanner.startAnimation(animIn);
            return;
        }
        if (item == null) return;
        if (!(item instanceof StoreAsset)) {
            storeFlag = "Filter";
        } else {
            storeFlag = "BG";
        }
        Analytics.logEvent(appContext, storeFlag + "编辑页Pro显示");
        View storeBanner = activity.findViewById(R.id.hq);
        storeBanner.setVisibility(View.VISIBLE);
        TextView title = storeBanner.findViewById(androidx.media.R.id.title);
        TextView subtitle = storeBanner.findViewById(R.id.gx);
        priceText = storeBanner.findViewById(R.id.p3);
        // When f.a(item) returns null, the title and price text keep their earlier contents, but
        // desc is still set below.
        StickerDisplayInfo info = f.a(item);
        if (info != null) {
            title.setText(info.title);
            int dataType;
            // When f.a(appContext, item.name) is true, type 2 shows the store display text with no
            // icon. Type 1 remembers the key in resourceKey and shows R.string.fu with an icon.
            // Other types leave priceText unchanged.
            if (f.a(appContext, item.name)) {
                dataType = item.type;
                if (dataType == 2) {
                    CharSequence priceString = CloudStoreManager.getInstance().getDisplayText(item.productId, info.subtitle, false);
                    priceText.setText(priceString);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    priceText.setCompoundDrawablePadding(0);
                } else if (dataType == 1) {
                    resourceKey = item.name;
                    priceText.setText(R.string.fu);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2v, 0, 0, 0);
                    priceText.setCompoundDrawablePadding(DensityUtils.dpToPx(appContext, 2f));
                }
            } else {
                // A null download state shows R.string.fu, -1 shows R.string.km, and any other
                // value shows as a percent, so 40 shows as "40%"; the drawables are cleared so an
                // icon left by an earlier type-1 item does not remain.
                Integer percent = CloudStoreManager.getInstance().getDownloadState(item.name);
                if (percent == null) {
                    priceText.setText(R.string.fu);
                } else if (percent == -1) {
                    priceText.setText(R.string.km);
                } else {
                    priceText.setText(percent + "%");
                }
                priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                priceText.setCompoundDrawablePadding(0);
            }
        }
        subtitle.setText(desc);
        String finalStoreFlag1 = storeFlag;
        storeBanner.findViewById(R.id.ee).setOnClickListener((listener) -> {
            Analytics.logEvent(appContext, finalStoreFlag1 + "编辑页Pro点击");
            Bundle bundle = new Bundle();
            bundle.putString("PRO_FROM", finalStoreFlag1 + "编辑页Pro");
            f.a(activity, CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
        });
        // Repeats the branch used for the price text: when f.a(appContext, item.name) is true,
        // type 2 buys by productId and type 1 passes the item to f.a; otherwise it starts
        // downloadItem(item, true), and priceText keeps the state read when the banner was filled.
        storeBanner.findViewById(R.id.dc).setOnClickListener((listener) -> {
            if (f.a(appContext, item.name)) {
                int dataType = item.type;
                if (dataType == 2) {
                    Analytics.logEvent(appContext, finalStoreFlag1 + "编辑页Pro点击单包购买");
                    CloudStoreManager.getInstance().buyProduct(activity, item.productId);
                } else if (dataType == 1) {
                    f.a(activity, item, "编辑页");
                }
            } else {
                CloudStoreManager.getInstance().downloadItem(item, true);
            }
        });
        // Both banners use the same R.anim.a9 entrance animation.
        Animation animIn = AnimationUtils.loadAnimation(appContext, R.anim.a9);
        storeBanner.startAnimation(animIn);
    }
}
