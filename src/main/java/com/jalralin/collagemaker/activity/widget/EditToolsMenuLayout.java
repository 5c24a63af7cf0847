/*
 * Inflates a bottom toolbar of tool buttons, registers itself as the click listener of each one,
 * and turns each click into an ImageMenuItem with a numeric type code posted on the default
 * EventBus. Which buttons are visible depends on setEditMode or showBasicTools, and every such
 * change ends in layoutItems, which gives all buttons one equal width based on the visible count
 * and the screen width. setSelectedFragment, refreshStatus, refreshEnabled and setAddEnabled
 * recolour and enable buttons from AppConfig and ItemUtils state. All views are looked up in init,
 * which the constructors run before anything else can be called.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMenuItem;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.ViewUtils;

public class EditToolsMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the screen width divided by the 70dp column width plus 0.5; set by layoutItems each
     * time it runs.
     */
    private float maxColumns = 0;
    /**
     * Kept so later methods such as setEditMode and slideIn can reach resources and screen
     * metrics.
     */
    private Context appContext;
    private LinearLayout stickerButton;
    private LinearLayout layoutButton;
    private LinearLayout filterButton;
    private LinearLayout textButton;
    private LinearLayout drawButton;
    private LinearLayout tattooButton;
    private LinearLayout cropButton;
    private LinearLayout frameButton;
    private LinearLayout originalButton;
    private LinearLayout addButton;
    private LinearLayout adjustButton;
    private LinearLayout bgButton;
    private LinearLayout borderButton;
    private LinearLayout ratioButton;
    private LinearLayout templateButton;
    private AppCompatImageView titleIcon;
    private TextView titleText;
    private ViewGroup toolsContainer;
    private TextView editText;
    private AppCompatImageView addIcon;
    private AppCompatImageView filterIcon;
    private ImageView borderIcon;
    private ImageView layoutIcon;
    private ImageView ratioIcon;
    /**
     * Orientation seen last; onConfigurationChanged compares against it so buttons are laid out
     * again only when the orientation really changes.
     */
    private int lastOrientation;

    private TextView borderLabel;
    private TextView ratioLabel;
    private TextView layoutLabel;
    /**
     * Holds all fifteen buttons; it is used only for iteration by layoutItems, showBasicTools and
     * setClickable, and its order does not set the on-screen order.
     */
    private List<View> toolViews = new ArrayList<>();

    public EditToolsMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public EditToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before any lookup, and layoutItems runs last
     * because it counts visibility on the views found here.
     */
    protected void init(Context context) {
        appContext = context;
        lastOrientation = context.getResources().getConfiguration().orientation;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bk, this);
        toolsContainer = (ViewGroup) findViewById(R.id.e5);
        stickerButton = (LinearLayout) findViewById(R.id.ev);
        layoutButton = (LinearLayout) findViewById(R.id.di);
        filterButton = (LinearLayout) findViewById(R.id.dr);
        textButton = (LinearLayout) findViewById(R.id.f_);
        drawButton = (LinearLayout) findViewById(R.id.dm);
        tattooButton = (LinearLayout) findViewById(R.id.d_);
        cropButton = (LinearLayout) findViewById(R.id.dj);
        frameButton = (LinearLayout) findViewById(R.id.dx);
        originalButton = (LinearLayout) findViewById(R.id.ec);
        titleIcon = (AppCompatImageView) findViewById(R.id.lz);
        addButton = (LinearLayout) findViewById(R.id.cx);
        addIcon = (AppCompatImageView) findViewById(R.id.lm);
        bgButton = (LinearLayout) findViewById(R.id.d8);
        borderButton = (LinearLayout) findViewById(R.id.da);
        ratioButton = (LinearLayout) findViewById(R.id.eh);
        adjustButton = (LinearLayout) findViewById(R.id.d0);
        templateButton = (LinearLayout) findViewById(R.id.f9);
        filterIcon = (AppCompatImageView) findViewById(R.id.lu);
        layoutIcon = (ImageView) findViewById(R.id.lw);
        layoutLabel = (TextView) findViewById(R.id.xm);
        borderIcon = (ImageView) findViewById(R.id.lp);
        ratioIcon = (ImageView) findViewById(R.id.m1);
        borderLabel = (TextView) findViewById(R.id.xo);
        ratioLabel = (TextView) findViewById(R.id.xf);

        // Each button routes to onClick below, which tells them apart by view ID.
        stickerButton.setOnClickListener(this);
        layoutButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        tattooButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        originalButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        ratioButton.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        templateButton.setOnClickListener(this);

        // These locals shadow the layoutLabel and borderLabel fields but look up the same IDs, so
        // they refer to the same views.
        TextView layoutLabel = (TextView) findViewById(R.id.xm);
        TextView filterLabel = (TextView) findViewById(R.id.w_);
        TextView textLabel = (TextView) findViewById(R.id.wm);
        TextView drawLabel = (TextView) findViewById(R.id.xq);
        TextView stickerLabel = (TextView) findViewById(R.id.wk);
        TextView cropLabel = (TextView) findViewById(R.id.wb);
        TextView adjutLabel = (TextView) findViewById(R.id.wu);
        editText = (TextView) findViewById(R.id.w1);
        TextView addText = (TextView) findViewById(R.id.w4);
        TextView bgText = (TextView) findViewById(R.id.w7);
        TextView adjustLabel = (TextView) findViewById(R.id.w3);
        TextView borderLabel = (TextView) findViewById(R.id.xo);
        titleText = (TextView) findViewById(R.id.xb);

        // Every label, plus the title and edit texts, goes through ViewUtils.capitalizeFirst once
        // at startup.
        ViewUtils.capitalizeFirst(layoutLabel, getContext());
        ViewUtils.capitalizeFirst(filterLabel, getContext());
        ViewUtils.capitalizeFirst(textLabel, getContext());
        ViewUtils.capitalizeFirst(drawLabel, getContext());
        ViewUtils.capitalizeFirst(stickerLabel, getContext());
        ViewUtils.capitalizeFirst(cropLabel, getContext());
        ViewUtils.capitalizeFirst(adjutLabel, getContext());
        ViewUtils.capitalizeFirst(titleText, getContext());
        ViewUtils.capitalizeFirst(editText, getContext());
        ViewUtils.capitalizeFirst(addText, getContext());
        ViewUtils.capitalizeFirst(bgText, getContext());
        ViewUtils.capitalizeFirst(adjustLabel, getContext());
        ViewUtils.capitalizeFirst(borderLabel, getContext());

        // The list is filled before layoutItems runs, since the width pass iterates over it.
        toolViews.addAll(Arrays.asList(layoutButton, cropButton, tattooButton, filterButton, stickerButton, textButton, drawButton, frameButton, originalButton, addButton, bgButton, borderButton, ratioButton, adjustButton, templateButton));
        layoutItems(context, toolViews);
    }

    /**
     * Gives every button in the list the same width: the screen width divided by the
     * visible-button count if fewer buttons are visible than fit, otherwise divided by maxColumns.
     * Because the count reads current visibility, this must run after any visibility change, as
     * each caller here does.
     */
    protected void layoutItems(Context context, List<View> list) {
        // Width is taken from the display metrics, not from this view's measured width, so it can
        // run before layout.
        int screenWidth = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int size = 0;
        for (View view : list) {
            if (view.getVisibility() == View.VISIBLE) {
                size++;
            }
        }
        // Integer division happens before the 0.5 is added; for example a 1080 px screen and 210
        // px per column gives 1080 / 210 = 5, so maxColumns becomes 5.5.
        maxColumns = (float) (screenWidth / DensityUtils.dpToPx(context, 70f) + 0.5f);
        // With maxColumns 5.5 on a 1080 px screen, 4 visible buttons each get 1080 / 4 = 270 px,
        // while 8 get (int)(1080 / 5.5) = 196 px, making the row wider than the screen so that
        // slideIn has distance to animate.
        int elementWidth = size < maxColumns ? screenWidth / size : (int) (screenWidth / maxColumns);
        // Hidden buttons get the new width too; because they are GONE it does not affect the
        // layout.
        for (View view : list) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = elementWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * In template mode the button set is left as it is.
     */
    public void setEditMode(boolean isEdit) {
        if (AppConfig.isTemplateMode()) {
            return;
        }
        // Edit mode shows the per-photo tools (crop, frame, original, adjust, tattoo) and hides
        // layout and border, collage mode does the opposite, and background stays visible in both.
        // The add button's icon is swapped between the two modes.
        if (isEdit) {
            cropButton.setVisibility(View.VISIBLE);
            frameButton.setVisibility(View.VISIBLE);
            originalButton.setVisibility(VISIBLE);
            adjustButton.setVisibility(View.VISIBLE);
            tattooButton.setVisibility(View.VISIBLE);
            layoutButton.setVisibility(View.GONE);
            bgButton.setVisibility(View.VISIBLE);
            borderButton.setVisibility(View.GONE);
            addIcon.setImageResource(R.drawable.qt);
        } else {
            cropButton.setVisibility(View.GONE);
            frameButton.setVisibility(View.GONE);
            originalButton.setVisibility(GONE);
            adjustButton.setVisibility(View.GONE);
            tattooButton.setVisibility(View.GONE);
            layoutButton.setVisibility(View.VISIBLE);
            bgButton.setVisibility(View.VISIBLE);
            borderButton.setVisibility(View.VISIBLE);
            addIcon.setImageResource(R.drawable.of);
        }
        // The visible count has changed, so widths must be recomputed.
        layoutItems(appContext, toolViews);
    }

    /**
     * Last name passed to setSelectedFragment, kept so refreshEnabled can put the highlight back
     * after it resets label colours.
     */
    private String currentFragment = null;

    /**
     * All three highlightable buttons are first reset to their plain icon and colour, so at most
     * one is highlighted afterwards; a null or empty name leaves none highlighted, and names other
     * than the three below also leave none highlighted.
     */
    public void setSelectedFragment(String fragment) {
        currentFragment = fragment;
        borderIcon.setImageResource(R.drawable.oo);
        borderLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.ht));
        ratioIcon.setImageResource(R.drawable.qw);
        ratioLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.ht));
        layoutIcon.setImageResource(R.drawable.pp);
        layoutLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.ht));
        if (TextUtils.isEmpty(fragment)) {
            return;
        }
        if (TextUtils.equals(fragment, "BorderFragment")) {
            borderIcon.setImageResource(R.drawable.op);
            borderLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.bw));
        } else if (TextUtils.equals(fragment, "ImageRatioFragment")) {
            ratioIcon.setImageResource(R.drawable.qx);
            ratioLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.bw));
        } else if (TextUtils.equals(fragment, "LayoutFragment")) {
            layoutIcon.setImageResource(R.drawable.pq);
            layoutLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.bw));
        }
    }

    /**
     * Keeps only add, sticker, text, template and filter visible. Filter is also disabled and
     * greyed at rgb(85,85,85) until refreshStatus finds a filled item.
     */
    public void showBasicTools() {
        for (View view : toolViews) {
            if (view == addButton || view == stickerButton || view == textButton || view == templateButton || view == filterButton) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        filterButton.setEnabled(false);
        filterIcon.setColorFilter(Color.rgb(85, 85, 85));
        // Uses getContext() where setEditMode uses appContext; both hold the context given to the
        // constructor.
        layoutItems(getContext(), toolViews);
    }

    /**
     * A null collage item leaves everything unchanged. When no cell is filled, the edit label and
     * the add icon are switched; once any cell is filled, filter is enabled and its tint is reset
     * to white.
     */
    public void refreshStatus() {
        GridContainerItem gridItem = ItemUtils.getCollageItem();
        if (gridItem != null) {
            if (!gridItem.hasAnyFilledItem()) {
                editText.setText(R.string.ik);
                addIcon.setImageResource(R.drawable.qr);
            }
            // This branch only enables filter, never disables it, so disabling stays with
            // showBasicTools.
            if (gridItem.hasAnyFilledItem()) {
                filterButton.setEnabled(true);
                filterIcon.setColorFilter(Color.rgb(255, 255, 255));
            }
        }
    }

    /**
     * In position mode 7 the ratio and background buttons are disabled and tinted with color hv;
     * otherwise they are enabled and given their normal colours.
     */
    public void refreshEnabled() {
        if (ItemUtils.isPositionMode7()) {
            ratioButton.setEnabled(false);
            ratioIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.hv));
            ratioLabel.setTextColor(getResources().getColor(R.color.hv));
            bgButton.setEnabled(false);
            ((ImageView) bgButton.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.hv));
            ((TextView) bgButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.hv));
        } else {
            ratioButton.setEnabled(true);
            ratioIcon.setColorFilter(null);
            ratioLabel.setTextColor(getResources().getColor(R.color.ht));
            bgButton.setEnabled(true);
            ((ImageView) bgButton.getChildAt(0)).setColorFilter(ContextCompat.getColor(getContext(), R.color.hj));
            ((TextView) bgButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.ht));
            // Resetting ratioLabel to the plain colour would drop a ratio highlight, so the stored
            // selection is applied again.
            setSelectedFragment(currentFragment);
        }
    }

    /**
     * In template mode the add button state is left unchanged. The early check skips redundant
     * work; enabled uses a white tint (255) and disabled a grey one (85).
     */
    public void setAddEnabled(boolean enable) {
        if (AppConfig.isTemplateMode()) {
            return;
        }
        if (addButton.isEnabled() != enable) {
            addButton.setEnabled(enable);
            addIcon.setEnabled(enable);
            int color = enable ? 255 : 85;
            addIcon.setColorFilter(Color.rgb(color, color, color));
        }
    }

    /**
     * Runs after layout through post, so the container width reflects the widths set by
     * layoutItems. If the row overflows, for example a 1176 px row on a 1080 px screen gives
     * deltaPixel 96, it is shifted by 96 px (negative in left-to-right, positive in right-to-left)
     * and animated back to 0 over 800 ms. A row that fits is not moved.
     */
    public void slideIn() {
        if (toolsContainer != null) {
            toolsContainer.post(() -> {
                int deltaPixel = toolsContainer.getWidth() - DensityUtils.getScreenWidth(appContext);
                if (deltaPixel > 0) {
                    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        toolsContainer.setTranslationX(deltaPixel);
                    } else {
                        toolsContainer.setTranslationX(-deltaPixel);
                    }
                    toolsContainer.animate().translationX(0).setDuration(800).start();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for an unknown ID, so such a click still posts an ImageMenuItem with type -1.
        int type = -1;
        String mode = AppConfig.isPhotoGridMode() ? ":CollageMode" : ":EditMode";
        // Template mode overrides the photo-grid/edit suffix, so the event name reflects only one
        // of the three modes.
        String event = LogBuilder.concat("Click_BottomMenu_", AppConfig.isTemplateMode() ? "TemplateMode" : mode);
        // Each button maps to a fixed type code that subscribers to ImageMenuItem use to open the
        // matching tool; changing a code here changes which tool a click opens.
        switch (v.getId()) {
            case R.id.di:
                Logger.debug("TesterLog-Collage", "点击图片拼图Layout按钮");
                Analytics.logEvent(getContext(), event, "Layout");
                type = 2;
                break;
            case R.id.dr:
                Logger.debug("TesterLog-Filter", "点击图片滤镜菜单按钮");
                Analytics.logEvent(getContext(), event, "Filter");
                type = 3;
                break;
            case R.id.ev:
                Logger.debug("TesterLog-Sticker", "点击图片贴纸菜单按钮");
                Analytics.logEvent(getContext(), event, "Sticker");
                type = 5;
                break;
            case R.id.f_:
                Logger.debug("TesterLog-Text", "点击图片Text菜单按钮");
                Analytics.logEvent(getContext(), event, "Text");
                type = 6;
                break;
            case R.id.dm:
                Logger.debug("TesterLog-Doodle", "点击图片Doodle菜单按钮");
                Analytics.logEvent(getContext(), event, "Draw");
                type = 7;
                break;
            case R.id.dj:
                Logger.debug("TesterLog-Crop", "点击图片Crop菜单按钮");
                Analytics.logEvent(getContext(), event, "Crop");
                type = 9;
                break;
            case R.id.dx:
                Logger.debug("TesterLog-Crop", "点击图片Frame菜单按钮");
                Analytics.logEvent(getContext(), event, "Frame");
                type = 8;
                break;
            case R.id.ec:
                Logger.debug("TesterLog-Crop", "点击图片Original菜单按钮");
                Analytics.logEvent(getContext(), event, "Original");
                type = 16;
                break;
            case R.id.da:
                Logger.debug("TesterLog-Add Photo", "点击图片Border菜单按钮");
                Analytics.logEvent(getContext(), event, "Border");
                type = 11;
                break;
            case R.id.eh:
                Logger.debug("TesterLog-Add Photo", "点击图片Ratio菜单按钮");
                Analytics.logEvent(getContext(), event, "Ratio");
                type = 18;
                break;
            case R.id.d8:
                Logger.debug("TesterLog-Add Photo", "点击图片Background菜单按钮");
                Analytics.logEvent(getContext(), event, "Bg");
                type = 4;
                break;
            case R.id.d0:
                Logger.debug("TesterLog-Add Photo", "点击图片Adjust菜单按钮");
                Analytics.logEvent(getContext(), event, "Adjust");
                type = 12;
                break;
            case R.id.cx:
                Logger.debug("TesterLog-Add Photo", "点击图片Add菜单按钮");
                Analytics.logEvent(getContext(), event, "Add");
                type = 10;
                break;
            case R.id.f9:
                Logger.debug("TesterLog-Add Photo", "点击图片Template菜单按钮");
                Analytics.logEvent(getContext(), event, "Template");
                type = 14;
                break;
            case R.id.d_:
                Logger.debug("TesterLog-Doodle", "点击图片Body菜单按钮");
                Analytics.logEvent(getContext(), event, "Tattoo");
                type = 13;
                break;
            default:
                break;
        }
        ImageMenuItem imageMenuItem = new ImageMenuItem(type);
        // Only the text tool carries an extra value (1) on its menu item.
        if (type == 6) {
            imageMenuItem.setValue(1);
        }
        // Exactly one item is posted per click; this view does not react to the click itself.
        EventBus.getDefault().post(imageMenuItem);
    }

    /**
     * Only tablets lay out again, and only when the orientation differs from lastOrientation,
     * since the screen width used by layoutItems changes with it.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DensityUtils.isTablet(getContext())) {
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation;
                layoutItems(getContext(), toolViews);
            }
        }
    }

    /**
     * Passes the clickable flag to every tool button so the whole bar can be blocked at once.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (View view : toolViews) {
            view.setClickable(clickable);
        }
    }

    /**
     * Only types 1 and 7 change the title text and icon; any other type keeps the current title
     * but still passes it through capitalizeFirst.
     */
    public void setTitleByType(int type) {
        if (type == 1) {
            titleText.setText(R.string.gp);
            titleIcon.setImageResource(R.drawable.po);
        } else if (type == 7) {
            titleText.setText(R.string.ey);
            titleIcon.setImageResource(R.drawable.q3);
        }
        ViewUtils.capitalizeFirst(titleText, getContext());
    }
}
