/*
 * Shows a horizontally scrolling row of icon tabs kept in step with a ViewPager. `setViewPager`
 * registers this view as the pager's page-change listener and builds one `TabView` per adapter
 * page, plus an optional leading home tab, inside `tabContainer`. Tab clicks, page changes and
 * width changes all go through `selectTab`, which moves the pager, marks the matching child
 * selected and posts a scroll that centres it. `onMeasure` works out a shared `tabMaxWidth` that
 * each `TabView` reads while measuring itself, so that no tab grows wider than that limit.
 */
package com.jalralin.collagemaker.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.adapter.StickerPagerAdapter;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.BaseStickerPanel;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ViewUtils;

public class HorizontalTabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * One listener instance is shared by all tabs, and each tab stores its own `tabIndex` for it
     * to use.
     */
    private final View.OnClickListener tabClickListener = new IndicatorClickListener(this);
    private final TabContainerLayout tabContainer;
    /**
     * Holds at most one posted centring scroll. The runnable clears this field when it runs, so a
     * non-null value means the scroll has not happened yet.
     */
    private Runnable pendingScroll;
    private ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;

    private int selectedIndex;
    private int tabMaxWidth;
    /**
     * When true, child 0 of `tabContainer` is the home tab, and page i sits at child i + 1.
     */
    private boolean hasHomeTab;

    TabListener tabListener;

    public HorizontalTabPageIndicator(Context context) {
        this(context, null);
    }

    public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainerLayout(context, R.attr.r8);
        addView(tabContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    public void setHomeTabEnabled(boolean showHomeTab) {
        this.hasHomeTab = showHomeTab;
    }

    /**
     * `isFirst` turns the badge on or off, and `isNew` shows or hides the highlight view.
     */
    private void addTab(int index, Object icon, boolean isFirst, boolean isNew) {
        TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setIcon(icon);
        tabView.setBadgeVisibility(isFirst ? VISIBLE : GONE);
        tabView.setHighlighted(isNew);
        tabView.setIconGravity(Gravity.CENTER);
        tabContainer.addView(tabView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must be non-null and must already have an adapter. Binding the same pager again
     * returns early, so the tabs are not rebuilt.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) {
            return;
        }

        if (this.viewPager != null) {
            // Detaches the old pager so its page changes no longer drive these tabs.
            this.viewPager.setOnPageChangeListener(null);
        }

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * `setCurrentItem` may call back into `onPageSelected`, which calls this method again with the
     * same index. The pager is already on that item by then.
     */
    public void selectTab(final int index) {
        if (viewPager == null)
            throw new IllegalStateException("ViewPager has not been bound.");
        selectedIndex = index;
        viewPager.setCurrentItem(index);
        final int tabCount = tabContainer.getChildCount();
        // 设置Tab选择状态
        for (int i = 0, count = tabCount; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            // Turns the page index into a child position, for example page 2 with a home tab is
            // child 3.
            final boolean isSelected = (i == (hasHomeTab ? index + 1 : index));
            child.setSelected(isSelected);
            if (isSelected) {
                final View selectedChild = tabContainer.getChildAt(i);
                if (pendingScroll != null) {
                    removeCallbacks(pendingScroll);
                }
                // Centres the chosen tab. For a tab with left 500 and width 100 in a 400 px wide
                // view, the scroll is 500 - (400 - 100) / 2 = 350, which puts the tab's centre at
                // 200. The scroll is posted so it runs after layout, when `getLeft` and `getWidth`
                // hold real values.
                pendingScroll = () -> {
                    final int scrollPos = selectedChild.getLeft() - (getWidth() - selectedChild.getWidth()) / 2;
                    smoothScrollTo(scrollPos, 0);
                    pendingScroll = null;
                };
                post(pendingScroll);
            }
        }
    }

    /**
     * Needs a bound pager. It throws away the existing tabs and rebuilds them from the adapter's
     * current count.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Icons, badges and highlights are looked up only when the adapter implements
        // `OnColorSelectListener`. Such an adapter must also be a `StickerPagerAdapter`, or the
        // cast below throws.
        OnColorSelectListener listener = adapter instanceof OnColorSelectListener
                ? (OnColorSelectListener) adapter : null;
        int count = adapter.getCount();
        if (this.hasHomeTab) {
            // The home tab gets index -1, so it never matches a page.
            addTab(-1, R.drawable.ox, false, false);
        }
        for (int i = 0; i < count; i++) {
            adapter.getPageTitle(i);
            Object icon = null;
            boolean isFirst = false;
            boolean isNew = false;
            if (listener != null) {
                StickerPagerAdapter mPagerAdapter = (StickerPagerAdapter) listener;
                icon = BaseStickerPanel.getStickerObject(i);
                isNew = BaseStickerPanel.isFlagged(i);
                isFirst = BaseStickerPanel.isSecondFlagged(i);
            }
            addTab(i, icon, isFirst, isNew);
        }
        // Keeps the selection within the new page count. With 5 pages and a stored index of 7 it
        // becomes 4, and with no pages it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }

        selectTab(selectedIndex);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a centring scroll that was cancelled on detach before it could run.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // The row only stretches to fill the viewport when the width is exact.
        final boolean locked = specMode == MeasureSpec.EXACTLY;
        setFillViewport(locked);

        // Calculate tab max measure width
        final int childCount = tabContainer.getChildCount();
        // The count includes the home tab. With a 1000 px width, three or more tabs are each
        // capped at 400 px and two tabs at 500 px. A single tab, or an unspecified width, sets -1,
        // which turns the cap off.
        if (childCount > 1
                && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabMaxWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // A new exact width moves the centre point, so the selected tab is centred again.
        if (locked && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            selectTab(selectedIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(
                    position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tabs before forwarding the event, so any forwarded listener sees the tab
        // already selected.
        selectTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public interface TabListener {

    }

    class TabView extends FrameLayout {
        int tabIndex;
        private ImageView icon;
        private ImageView badge;
        private FrameLayout iconContainer;
        private View highlight;

        public TabView(Context context) {
            super(context, null, R.attr.r8);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.dj, this);
            icon = (ImageView) findViewById(R.id.u2);
            badge = (ImageView) findViewById(R.id.o2);
            iconContainer = (FrameLayout) findViewById(R.id.u3);
            highlight = findViewById(R.id.m0);
        }

        public void setBadgeVisibility(int visibility) {
            if (badge != null) {
                badge.setVisibility(visibility);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public int getTabIndex() {
            return tabIndex;
        }

        /**
         * An `Integer` is taken as a resource id. Any other non-null value is loaded through the
         * request chain with a placeholder, and null clears the image. Nothing changes when the
         * view was never inflated or the hosting `Activity` is finishing.
         */
        public void setIcon(Object drawable) {
            if (icon == null || getContext() == null)
                return;

            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }

            if (drawable != null) {
                if (drawable instanceof Integer) {
                    icon.setImageResource((Integer) drawable);
                } else {
                    ((CollageRequestBuilder) f.j(getContext())
                            .asDrawable().load(drawable))
                            .placeholder(R.drawable.cy)
                            .copyOptions().into(icon);
                }
            } else {
                icon.setImageBitmap(null);
            }
        }

        public void setHighlighted(boolean highlighted) {
            ViewUtils.setVisibleOrGone(highlight, highlighted);
        }

        public void setIconGravity(int gravity) {
            // Inside this `FrameLayout` subclass, `LayoutParams` means `FrameLayout.LayoutParams`.
            // The cast only holds if `iconContainer`'s parent in the inflated layout is a
            // `FrameLayout`.
            LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();
            params.gravity = gravity;
            iconContainer.setLayoutParams(params);
        }
    }
}
