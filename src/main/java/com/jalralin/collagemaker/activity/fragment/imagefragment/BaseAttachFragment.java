/*
 * Abstract MVP fragment base for editing tools hosted either by the grid editor
 * (ImageEditActivity) or by the free-layout editor (ImageFreeActivity). onCreateView looks up the
 * host activity's shared views by id and caches them in fields, and the IBaseEditView methods
 * show, hide or refresh those views. onViewCreated measures the screen, sizes the display rect
 * from getDisplayScale and the subclass's createDisplayRect, publishes it to DisplayRectHolder and
 * the presenter, then sets panel visibility from the default* hooks. onDestroyView zooms the
 * presenter back to the collage ratio and restores panels from the should* hooks. Grid-only
 * operations are gated by isEditReady, which lazily fetches the collage container.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.f;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BaseMvpFragment;
import unnamed.BasePresenter2;
import unnamed.DensityUtils;
import unnamed.DisplayRectHolder;
import unnamed.IBaseEditView;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.ViewUtils;

public abstract class BaseAttachFragment<V extends IBaseEditView, P extends BasePresenter2<V>> extends BaseMvpFragment<V, P>
        implements IBaseEditView {
    /**
     * The view fields below are looked up in onCreateView with findViewById, so each is null when
     * the host layout has no view with that id.
     */
    BackgroundView mBackgroundView;
    DoodleView mDoodleView;
    EditText mEditText;
    EditToolsMenuLayout mToolsMenuLayout;
    EditLayoutView mEditLayoutView;
    ViewGroup mOverlayLayout;
    ViewGroup mEditRootLayout;
    View mContentView;
    View extraView;
    /**
     * Maximum display area from createDisplayRect. It stays null until updateDisplaySize first
     * runs, and calcDisplayRect returns null while it is.
     */
    Rect mMaxDisplaySize;
    private Rect mDisplayRect;
    /**
     * Set only when the host is ImageFreeActivity, so in the grid editor every free-item call is
     * skipped by its null check.
     */
    protected FreeItemView mFreeItemView;
    private ImageView mHintImageView;
    private TextView mHintTextView;
    /**
     * Last orientation seen. onConfigurationChanged compares against it so a tablet recomputes the
     * display size once per real rotation, not on every configuration change.
     */
    private int mOrientation;
    private LinearLayout mBottomLayout;
    protected ItemView mItemView;
    /**
     * Taken from ItemHolder in onCreateView and, if still null, refilled lazily by isEditReady.
     */
    protected GridContainerItem mGridContainerItem;

    /**
     * In the grid editor the panel is shown or gone. In the free editor it keeps its space
     * (INVISIBLE) and has its clickability switched together with its visibility.
     */
    private void setBottomPanelVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisibleOrGone(activity.findViewById(R.id.hp),
                    visible);
        } else if (activity instanceof ImageFreeActivity) {
            View view = activity.findViewById(
                    R.id.co);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                view.setClickable(visible);
            }
        }
    }

    @MainThread
    private Rect calcDisplayRect(float displayScale) {
        if (mMaxDisplaySize == null) {
            Logger.debug(getFragmentTag(), "mMaxDisplaySize == null");
            return null;
        }
        int margins = DensityUtils.dpToPx(context, 30f);
        return ViewUtils.getTrimmedRatioRect(mMaxDisplaySize, displayScale, margins);
    }

    /**
     * Returns null unless isEditReady. show/hideBackgroundView pass the result straight to
     * ViewUtils.
     */
    private BackgroundView findBackgroundView() {
        if (isEditReady()) {
            return activity.findViewById(R.id.c2);
        }
        return null;
    }

    private View findDisplaySizeView() {
        if (isEditReady()) {
            return activity.findViewById(R.id.p1);
        }
        return null;
    }

    private boolean isImageEditActivity() {
        return activity != null && activity instanceof ImageEditActivity;
    }

    /**
     * Order matters: mMaxDisplaySize must be assigned before calcDisplayRect reads it. The rect is
     * published to DisplayRectHolder even when null, but the presenter is resized only if
     * isDisplaySizeEnabled. For ImageTattooFragment it also stores the selected grid image's scale
     * ratio in preferences.
     */
    private void updateDisplaySize() {
        Rect rect = ViewUtils.getDisplayRect(context, true);
        mMaxDisplaySize = createDisplayRect(rect.width(), rect.height());

        float displayScale = getDisplayScale();
        mDisplayRect = calcDisplayRect(displayScale);
        DisplayRectHolder.getInstance(context).setDisplayRect(mDisplayRect);

        if (isDisplaySizeEnabled()) {
            ((BasePresenter2) presenter).applyRectWithRatio(mDisplayRect, displayScale);
        }
        if (this instanceof ImageTattooFragment) {
            ImageItem imageItem = ItemUtils.getCollageSelectedImage();
            if (imageItem instanceof GridImageItem) {
                AppPreferences.setScaleRatio(context,
                        imageItem.getScaleRatio());
            }
        }
    }

    /**
     * Subclasses turn the screen display rect's width and height into the maximum display area. It
     * is called on the main thread from updateDisplaySize.
     */
    @MainThread
    protected abstract Rect createDisplayRect(int width, int height);

    /**
     * The grid editor switches force-draw on the item view, and the free editor switches drag
     * swapping. An ImageEditActivity host with no container matches neither branch, so nothing
     * happens.
     */
    void setGridItemVisible(boolean visible) {
        if (isEditReady()) {
            ((ItemView) activity.findViewById(
                    R.id.ll)).setForceDraw(visible);
        } else if (activity instanceof ImageFreeActivity) {
            if (mFreeItemView != null) {
                mFreeItemView.setDragSwapping(visible);
            }
        }
    }

    void setExtraViewVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisibleOrGone(extraView, visible);
        }
    }

    /**
     * The circle is positioned and animated only when shown. Its layout params must be
     * FrameLayout.LayoutParams for the cast below.
     */
    void setAnimCircleVisible(boolean visible) {
        AnimCircleView animCircleView = (AnimCircleView) activity
                .findViewById(R.id.fz);
        ViewUtils.setVisibleOrGone(animCircleView, visible);
        if (animCircleView != null && visible) {
            // Only the 60dp size and the dimension are halved. For a 1080 px screen where dpToPx
            // gives 180 and 12 and the dimension is 96, margin = 1080 - 90 - 12 - 48 = 930.
            int margin = DensityUtils.getScreenWidth(
                    context) - DensityUtils.dpToPx(context, 60f) / 2
                    - DensityUtils.dpToPx(context, 4f)
                    - getResources().getDimensionPixelSize(
                    R.dimen.bo) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animCircleView
                    .getLayoutParams();
            // The margin is measured from the start edge: rightMargin in RTL, leftMargin
            // otherwise.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.leftMargin = margin;
            }
            animCircleView.setLayoutParams(layoutParams);
            animCircleView.startAnimator();
        }
    }

    void setSecondaryViewVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisibleOrGone(activity.findViewById(
                    R.id.vs), visible);
        }
    }

    /**
     * Hides the bottom layout cached in onCreateView. The matching showBottomLayout instead asks
     * ImageEditActivity to show it.
     */
    public void hideBottomLayout() {
        ViewUtils.setVisibleOrGone(mBottomLayout, false);
    }

    /**
     * True when the fragment has no arguments or the flag is absent. Only an explicit false stops
     * updateDisplaySize from resizing through the presenter.
     */
    protected boolean isDisplaySizeEnabled() {
        boolean enabled = getArguments() == null
                || getArguments().getBoolean("EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE",
                true);
        Logger.debug("BaseAttachFragment", LogBuilder.newBuilder("Arguments=").append(getArguments()).append(", enabled=").append(enabled).toString());
        return getArguments() == null || getArguments().getBoolean( "EXTRA_KEY_ENABLED_CHANGED_DISPLAY_SIZE", true);
    }

    @Override
    public void onEditStateChanged(boolean enabled) {
    }

    /** Locks the editor's controls while a picked photo loads (ImageEditActivity hosts only). */
    public void showLoading() {
        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).showLoading();
        }
    }

    /** Unlocks the editor's controls after a picked photo loaded. */
    public void hideLoading() {
        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).hideLoading();
        }
    }

    /**
     * Enables snapping on the grid item view. This is a no-op unless isEditReady, and
     * hideItemControls reverses it.
     */
    public void showItemControls() {
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSnapEnabled(true);
        }
    }

    @Override
    public boolean isFragmentShown(Class fragmentClass) {
        return f.b(activity, fragmentClass);
    }

    @Override
    public void setTopToolbarEnabled(boolean enabled) {
        // The cast relies on isEditReady having confirmed the host is an ImageEditActivity.
        if (isEditReady()) {
            ImageEditActivity editActivity = (ImageEditActivity) activity;
            editActivity.setTopToolbarEnabled(enabled);
        }
    }

    @Override
    public void setBottomToolbarEnabled(boolean enabled) {
        if (isEditReady()) {
            ImageEditActivity editActivity = (ImageEditActivity) activity;
            editActivity.setBottomToolbarEnabled(enabled);
        }
    }

    @Override
    public void setToolsMenuEditMode(boolean enabled) {
        // Runs only in the grid editor with a container, and then only if the tools menu was
        // found.
        if (isEditReady()) {
            EditToolsMenuLayout menuLayout = mToolsMenuLayout;
            if (menuLayout != null) {
                menuLayout.setEditMode(enabled);
            }
        }
    }

    @Override
    public void showBottomLayout() {
        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).showBottomLayout();
        }
    }

    /**
     * Uses the selected image's own aspect ratio when the collage is a single item with a
     * GridImageItem selected. Otherwise it uses the template ratio. onDestroyView repeats this
     * choice for its zoom.
     */
    @MainThread
    protected float getDisplayScale() {
        if (ItemUtils.isCollageSingleItem() && ItemUtils.hasSelectedItem()) {
            ImageItem imageItem = ItemUtils.getCollageSelectedImage();
            if (imageItem instanceof GridImageItem) {
                return ItemUtils.getImageAspectRatio((GridImageItem) imageItem);
            }
        }
        return ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
    }

    @Override
    public void hideBackgroundView() {
        ViewUtils.setVisibilityIfChanged(findBackgroundView(), 
                View.GONE);
    }

    /**
     * Returns null unless isEditReady, so show/hideDoodleView act only in the grid editor.
     */
    DoodleView findDoodleView() {
        if (isEditReady()) {
            return activity.findViewById(R.id.hg);
        }
        return null;
    }

    @Override
    public void setOverlayButtonVisible(boolean visible) {
        if (isImageEditActivity()) {
            ViewUtils.setVisibleOrGone(activity.findViewById(
                    R.id.u0), visible);
        }
    }

    /**
     * Same id as mItemView, but looked up fresh and gated by isEditReady. Callers of this method
     * therefore do nothing in the free editor.
     */
    protected ItemView findItemView() {
        if (isEditReady()) {
            return activity.findViewById(R.id.ll);
        }
        return null;
    }

    @Override
    public void setItemScaleDisallowed(boolean enabled) {
        // Uses the cached mItemView, so unlike the findItemView callers it is not gated by
        // isEditReady.
        if (mItemView != null) {
            mItemView.setDisallowScale(enabled);
        }
    }

    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void hideItemControls() {
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSnapEnabled(false);
        }
    }

    /**
     * Side effect: caches the collage container once it exists. Returns true only for an
     * ImageEditActivity host that has a container.
     */
    boolean isEditReady() {
        if (mGridContainerItem == null) {
            mGridContainerItem = ItemUtils.getCollageItem();
        }
        return activity != null && activity instanceof ImageEditActivity
                && mGridContainerItem != null;
    }

    @Override
    public void showBackgroundView() {
        ViewUtils.setVisibilityIfChanged(findBackgroundView(),
                View.VISIBLE);
    }

    @Override
    public void showItemView() {
        ViewUtils.setVisibleOrGone(findItemView(), true);
        // In template mode this dereferences mToolsMenuLayout, so onCreateView must have found it.
        if (AppConfig.isTemplateMode()) {
            mToolsMenuLayout.refreshStatus();
        }
    }

    @Override
    public void hideItemView() {
        ViewUtils.setVisibleOrGone(findItemView(), false);
    }

    @Override
    public void refresh() {
    }

    /**
     * Puts the grid item view into drag-only mode; hideItemBorder turns that off.
     */
    public void showItemBorder() {
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setDragOnly(true);
        }
    }

    public void hideItemBorder() {
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setDragOnly(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets recompute the display size, and only when the orientation value differs
        // from the one stored.
        if (DensityUtils.isTablet(getContext())) {
            if (mOrientation != newConfig.orientation) {
                mOrientation = newConfig.orientation;
                updateDisplaySize();
            }
        }
    }

    /**
     * The lookups run before super creates the view, so the fields are filled before onViewCreated
     * calls updateDisplaySize.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable 
                             Bundle savedInstanceState) {
        Logger.debug(getFragmentTag(), LogBuilder.newBuilder("isGridContainerItemValid=").append(ItemUtils.isCollageAllItemsValid()).toString());
        Logger.debug(getFragmentTag(), LogBuilder.newBuilder("gridImageItemSize=").append(ItemUtils.getGridItemCount()).toString());
        // In the grid editor a missing container pops this fragment (the free collage has none),
        // but the view is still created below.
        mGridContainerItem = (GridContainerItem)
                ItemHolder.getInstance().collageItem;
        Logger.debug(getFragmentTag(), LogBuilder.newBuilder("mGridContainerItem=").append(mGridContainerItem).toString());
        if (mGridContainerItem == null && !(activity instanceof ImageFreeActivity)) {
            popFragment(getClass());
        }
        // The free-editor item view and the two hint views are fetched only here, so they stay
        // null in the grid editor.
        if (activity instanceof ImageFreeActivity) {
            mFreeItemView = ((ImageFreeActivity) 
                    activity).getFreeItemView();
            mHintImageView = activity.findViewById(R.id.jh);
            mHintTextView = activity.findViewById(R.id.js);
        }
        mItemView = activity.findViewById(R.id.ll);
        mDoodleView = activity.findViewById(R.id.hg);
        mEditText = activity.findViewById(R.id.hs);
        mOverlayLayout = activity.findViewById(R.id.us);
        mEditRootLayout = activity.findViewById(R.id.ho);
        mBackgroundView = activity.findViewById(R.id.c2);
        mContentView = activity.findViewById(R.id.nr);
        mEditLayoutView = activity.findViewById(R.id.hj);
        mToolsMenuLayout = activity.findViewById(R.id.hp);
        mBottomLayout = activity.findViewById(R.id.pv);
        extraView = activity.findViewById(R.id.ar);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Mirrors onViewCreated: when shouldUpdateGridItem allows, the presenter zooms back to the
     * collage ratio. The overlay button is then hidden, and the extra, secondary and bottom panels
     * are restored from the should* hooks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shouldUpdateGridItem()) {
            float displayScale;
            if (ItemUtils.isCollageSingleItem() && ItemUtils.hasSelectedItem()) {
                ImageItem imageItem = ItemUtils.getCollageSelectedImage();
                if (imageItem instanceof GridImageItem) {
                    displayScale = ItemUtils.getImageAspectRatio((GridImageItem) imageItem);
                } else {
                    displayScale = ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
                }
            } else {
                displayScale = ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
            }
            ((BasePresenter2) presenter).zoomTo(displayScale);
        }
        setOverlayButtonVisible(false);
        setExtraViewVisible(shouldShowExtraView());
        setSecondaryViewVisible(shouldShowSecondaryView());
        setBottomPanelVisible(shouldShowBottomPanel());
        // Undoes the hideBottomLayout done in onViewCreated under the same hook.
        if (shouldHideMenu()) {
            showBottomLayout();
        }
        shouldUpdateLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded before updateDisplaySize, so the first rotation is compared against the
        // starting orientation.
        mOrientation = getResources().getConfiguration().orientation;
        updateDisplaySize();
        // The default* hooks return false here, so a plain subclass hides these panels while open;
        // onDestroyView shows them again.
        setExtraViewVisible(defaultExtraViewVisible());
        setSecondaryViewVisible(defaultSecondaryViewVisible());
        setBottomPanelVisible(defaultBottomPanelVisible());
        if (shouldHideMenu()) {
            hideBottomLayout();
        }
        shouldUpdateLayout();
    }

    @Override
    public void resetEditLayout() {
        // The looked-up view is cast to EditLayoutView and reset, in the grid editor only.
        if (isImageEditActivity()) {
            ((EditLayoutView) activity.findViewById(
                    R.id.hj)).reset();
        }
    }

    @Override
    public void setAddButtonEnabled(boolean enabled) {
        // Grid editor only, and only if the tools menu was found.
        if (isImageEditActivity() && mToolsMenuLayout != null) {
            mToolsMenuLayout.setAddEnabled(enabled);
        }
    }

    /**
     * The hint views are set only for the free editor.
     */
    public void setHintViewsVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(mHintImageView, visible);
        ViewUtils.setVisibleOrGone(mHintTextView, visible);
    }

    @Override
    public void resetEditLayoutState() {
        if (isImageEditActivity() && mEditLayoutView != null) {
            // Sets state 0 on the edit layout, in the grid editor only.
            mEditLayoutView.setState(0);
        }
    }

    @Override
    public boolean isEditLayoutActive() {
        return mEditLayoutView != null && mEditLayoutView.isActive();
    }

    @Override
    public void setItemBackgroundOnly(boolean enabled) {
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setBackgroundOnly(enabled);
        }
    }

    @Override
    public void hideDoodleView() {
        ViewUtils.setVisibleOrGone(findDoodleView(), false);
    }

    @Override
    public void showDoodleView() {
        ViewUtils.setVisibleOrGone(findDoodleView(), true);
    }

    @Override
    public void onSelectionIndex(int index) {
        // Refreshes the edit layout for the new index, redraws the free-editor item view, and
        // re-evaluates which tool buttons are enabled.
        if (mEditLayoutView != null) {
            mEditLayoutView.refresh(index);
        }
        if (activity instanceof ImageFreeActivity && mFreeItemView != null) {
            mFreeItemView.invalidate();
        }
        if (mToolsMenuLayout != null) {
            mToolsMenuLayout.refreshEnabled();
        }
    }

    @Override
    public void setEditLayoutState(int state) {
        // runOnUiThread runs the block at once on the main thread, or posts it from any other
        // thread.
        activity.runOnUiThread(() -> {
            if (isImageEditActivity() && mEditLayoutView != null) {
                mEditLayoutView.setState(state);
            }
        });
    }

    @Override
    public void showFragment(Class fragmentClass, Bundle bundle,
                             boolean removeCurrent, boolean addToBackStack, boolean 
                                     showPlaceholderForSave) {
        f.a(activity, fragmentClass, bundle, removeCurrent, 
                addToBackStack, showPlaceholderForSave);
    }

    @Override
    public void popFragment(Class fragmentClass) {
        // The tools menu selection is cleared before popping ImageCollageFragment (matched by
        // simple name, ignoring case) and before a pop with no class. Popping any other class
        // keeps the selection.
        if (fragmentClass != null) {
            if (ImageCollageFragment.class.getSimpleName()
                    .equalsIgnoreCase(fragmentClass.getSimpleName()) && mToolsMenuLayout != null) {
                mToolsMenuLayout.setSelectedFragment(null);
            }
            f.c(activity, fragmentClass);
        } else {
            if (mToolsMenuLayout != null) {
                mToolsMenuLayout.setSelectedFragment(null);
            }
            f.b(activity);
        }
    }

    @Override
    public void changeDisplaySize(int width, int height) {
        // Sets an exact pixel size on the display-size view, only when isEditReady finds it.
        View displaySizeView = findDisplaySizeView();
        if (displaySizeView != null) {
            ViewGroup.LayoutParams params = displaySizeView.getLayoutParams();
            params.width = width;
            params.height = height;
            displaySizeView.setLayoutParams(params);
            Logger.debug("BaseAttachFragment", "changed display size success!");
        }
    }

    @Override
    public void invalidateItems() {
        // Redraws the free-editor item view, refreshes the edit layout and re-evaluates the tool
        // buttons' enabled states.
        if (activity instanceof ImageFreeActivity) {
            if (mFreeItemView != null) {
                mFreeItemView.invalidate();
            }
        }
        if (mEditLayoutView != null) {
            mEditLayoutView.refresh(15);
        }
        if (mToolsMenuLayout != null) {
            mToolsMenuLayout.refreshEnabled();
        }
    }

    /**
     * Called at the end of both onViewCreated and onDestroyView.
     */
    protected boolean shouldUpdateLayout() {
        return true;
    }

    /**
     * The should* hooks pick panel visibility in onDestroyView. The base returns true, so every
     * panel is shown again.
     */
    protected boolean shouldShowSecondaryView() {
        return true;
    }

    protected boolean shouldShowExtraView() {
        return true;
    }

    protected boolean shouldShowBottomPanel() {
        return true;
    }

    /**
     * Gates the presenter zoom back to the collage ratio in onDestroyView.
     */
    protected boolean shouldUpdateGridItem() {
        return true;
    }

    /**
     * Gates both hiding the bottom layout on view creation and showing it on destroy.
     */
    protected boolean shouldHideMenu() {
        return true;
    }
    
    /**
     * The default* hooks pick panel visibility in onViewCreated. The base returns false, so these
     * panels are hidden while the fragment is open.
     */
    protected boolean defaultExtraViewVisible() {
        return false;
    }
    
    protected boolean defaultSecondaryViewVisible() {
        return false;
    }
    
    protected boolean defaultBottomPanelVisible() {
        return false;
    }
}
