/*
 * Drives editing of the selected text item by switching the bottom area between the soft keyboard
 * and four style panels (font, color, background, adjust), and sizes the bottom panel and the
 * overlay's bottom margin for each. onViewCreated picks the first tab from the edit-mode argument,
 * registers keyboard and layout listeners, locks the selected text and wires the alignment
 * buttons. onDestroyView undoes those registrations and restores the margin and panel height. The
 * enableRemove flag is shared by the tab methods, the keyboard callback and saved state: the
 * keyboard tab and a keyboard open set it, the style panels clear it, and a keyboard close while
 * it is set calls f.c with this class.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.File;
import java.util.Iterator;

import photogridmaker.photocollagemaker.photogrid.R;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import unnamed.DensityUtils;
import unnamed.ImageTextPresenter;
import unnamed.ImageTextView;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.SoftKeyboardHelper;
import unnamed.StoragePaths;
import unnamed.StoreStickerItem;
import unnamed.StoreItem;
import unnamed.ViewUtils;

public class ImageTextFragment extends BaseAttachFragment<ImageTextView, ImageTextPresenter>
        implements ImageTextView, SoftKeyboardHelper.SoftKeyboardListener {

    AppCompatImageView mBtnKeyboard;
    AppCompatImageView mBtnFontColor;
    AppCompatImageView mBtnFont;
    AppCompatImageView mBtnAdjust;
    ViewGroup mTextLayout;
    ViewGroup mTextTabLayout;
    KPSwitchFSPanelFrameLayout mBottomChildLayout;
    AppCompatImageView mBtnBackground;
    View mSpace;
    /**
     * Store item name taken from the STORE_AUTOSHOW_NAME argument in onViewCreated;
     * findDisplaySizeView resolves it to a font path.
     */
    String autoShowName;
    /**
     * True when a soft keyboard close should call f.c for this fragment. The style panel methods
     * clear it, so closing the keyboard to show a panel does not make that call.
     */
    boolean enableRemove = false;
    private View mDeleteButton;
    /**
     * Returned by KeyboardUtil.attach in onViewCreated and removed from the activity's content
     * view in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Registered in onViewCreated with this fragment as listener, which makes it the source of
     * onSoftKeyboardChanged; it is unregistered in onDestroyView.
     */
    private SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper();

    /**
     * Attached in onViewCreated to the activity views with ids de and d6.
     */
    private View.OnClickListener clickListener = new ImageTextClickListener(this);

    /**
     * Writes the layout params only when the height differs, because each setLayoutParams call
     * requests a new layout. A null panel, as before binding or after unbind, is ignored.
     */
    private void setBottomChildHeight(int height) {
        if (mBottomChildLayout != null) {
            ViewGroup.LayoutParams childParams = mBottomChildLayout.getLayoutParams();
            if (childParams.height != height) {
                childParams.height = height;
                mBottomChildLayout.setLayoutParams(childParams);
            }
        }
    }

    /** Once editing ends the panel under the text no longer keeps the keyboard's height. */
    private void setKeyboardHeightUnused() {
        setBottomChildHeight(0);
    }

    /**
     * Uses the same change-only update for the overlay's bottom margin. The overlay's layout
     * params must be MarginLayoutParams, or the cast throws.
     */
    void setBottomMargin(int margin) {
        if (mOverlayLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mOverlayLayout.getLayoutParams();
            if (layoutParams.bottomMargin != margin) {
                layoutParams.bottomMargin = margin;
                mOverlayLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected String getFragmentTag() {
        return "ImageTextFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d_;
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    /**
     * Mode 4 is both the default and what remains after the keyboard callback removes the mode
     * argument, so the secondary view starts visible only when no specific tab was requested.
     */
    @Override
    protected boolean defaultSecondaryViewVisible() {
        return getEditTextMode() == 4;
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(mDeleteButton, visible);
    }

    /**
     * Dispatches taps on the tab buttons, whose ids the view binding assigns: e4 opens the
     * keyboard, du the font panel, dw the color panel, d8 the background panel and dv the adjust
     * panel.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d5:
                // The d5 button finishes editing through the presenter, syncs TextEditState before
                // resetting it, and only then calls f.c with this class.
                presenter.finishEditing();
                TextEditState.syncState();
                TextEditState.resetState();
                f.c(activity, ImageTextFragment.class);
                break;
            case R.id.du:
                openFontPanel();
                Logger.debug("TesterLog-Text", "点击字体样式Tab");
                break;
            case R.id.dv:
                findBackgroundView();
                Logger.debug("TesterLog-Text", "点击字体adjust");
                break;
            case R.id.d8:
                isImageEditActivity();
                Logger.debug("TesterLog-Text", "点击字体背景Tab");
                break;
            case R.id.e4:
                findDisplaySizeView();
                Logger.debug("TesterLog-Text", "点击打字键盘Tab");
                break;
            case R.id.dw:
                updateDisplaySize();
                Logger.debug("TesterLog-Text", "点击改变字体颜色Tab");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TextEditState.invalidateState();
        TextEditState.updateState(false, false);
        TextEditState.syncState();

        // 60dp is the overlay margin outside panel mode. The panel methods use 325dp, which is
        // their 265dp panel height plus these 60dp.
        setBottomMargin(DensityUtils.dpToPx(context, 60.0F));
        setKeyboardHeightUnused();

        // Removes the listener that KeyboardUtil.attach returned and unregisters the keyboard
        // helper, pairing the two registrations made in onViewCreated.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        keyboardHelper.unregister(activity);

        setGridItemVisible(false);
        hideTopView();
        // Shows the doodle view and hides the edit root again, because the tab methods change
        // both.
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(mEditRootLayout, View.GONE);
        invalidateItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard status is recorded on the panel layout before the keyboard is hidden, so
        // the state recorded is the one the user left rather than the forced-hidden one.
        mBottomChildLayout.recordKeyboardStatus(activity.getWindow());
        KeyboardUtil.hideKeyboard(mEditText);
    }

    @Override
    public void onResume() {
        super.onResume();
        showItemControls();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A saved true survives only while the edit root is not on screen; when the editor is
        // showing, false is saved, and onViewStateRestored reads it back.
        enableRemove = enableRemove && !mEditRootLayout.isShown();
        Logger.debug("ImageTextBundle", "saveEnableRemove : " + enableRemove);
        outState.putBoolean("KEY_ENABLE_REMOVE", enableRemove);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments leave autoShowName null, which findDisplaySizeView treats as nothing
        // to resolve.
        autoShowName = getArguments() != null ? getArguments().getString("STORE_AUTOSHOW_NAME") : null;
        final int mode = getEditTextMode();
        // Modes 1, 2 and 3 open the keyboard, color and font tabs. Any other value, including the
        // default 4, opens no tab here.
        switch (mode) {
            case 1:
                findDisplaySizeView();
                break;
            case 2:
                updateDisplaySize();
                break;
            case 3:
                openFontPanel();
                break;
        }

        // Without a selected text item, the fragment calls f.c with its class and returns before
        // registering any listener. The tab chosen above has already been applied by then.
        if (ItemUtils.getSelectedText() == null) {
            Logger.debug("ImageTextFragment", "ItemUtils.getSelectedText() == null");
            f.c(activity, ImageTextFragment.class);
            return;
        }

        LogBuilder.log("editTextMode=", mode, "ImageTextFragment");
        keyboardHelper.register(activity, this);
        setGridItemVisible(true);
        ItemUtils.getSelectedText().setLocked(true);
        invalidateItems();

        globalLayoutListener = KeyboardUtil.attach(activity, mBottomChildLayout);
        // When the panel opens, the edit text drops focus; when it closes, the edit text takes
        // focus back.
        KPSwitchConflictUtil.attach(mBottomChildLayout, null, mEditText, isOpen -> {
            if (isOpen) {
                mEditText.clearFocus();
            } else {
                mEditText.requestFocus();
            }
        });

        // The item's state is saved once at entry, after it is locked and before any panel or
        // keystroke edits it.
        final TextItem textItem = ItemUtils.getSelectedText();
        if (textItem != null) {
            textItem.saveState();
        }

        setupAlignment();

        final View imgApply = activity.findViewById(R.id.de);
        mDeleteButton = activity.findViewById(R.id.d6);
        final View.OnClickListener listener = clickListener;
        if (imgApply != null) {
            imgApply.setOnClickListener(listener);
        }
        if (mDeleteButton != null) {
            mDeleteButton.setOnClickListener(listener);
        }
        // The delete button shows only for non-empty edit text. A null edit text or null text
        // counts as empty.
        ViewUtils.setVisibleOrGone(mDeleteButton, !TextUtils.isEmpty(mEditText != null && mEditText.getText() != null ? mEditText.getText().toString() : ""));

        // Marks the keyboard, font and adjust buttons selected; refreshPanels repeats these same
        // three calls.
        mBtnKeyboard.setSelected(true);
        mBtnFont.setSelected(true);
        mBtnAdjust.setSelected(true);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Reads back, through AppBundleHelper, the flag that onSaveInstanceState wrote under
        // KEY_ENABLE_REMOVE.
        enableRemove = AppBundleHelper.readEnableRemove(savedInstanceState);
    }

    /**
     * Opens TextAdjustPanel in the bottom panel (id ci) with the adjust tab selected; the color,
     * background and font methods below follow the same steps with their own tab and panel. The
     * panel is 265dp tall and the overlay margin is 325dp, 60dp above it. enableRemove is cleared
     * so that the keyboard closing for this panel does not call f.c.
     */
    protected void findBackgroundView() {
        setBottomChildHeight(DensityUtils.dpToPx(context, 265.0F));
        setBottomMargin(DensityUtils.dpToPx(context, 325.0F));
        enableRemove = false;
        setExtraViewVisible(false);
        setSecondaryViewVisible(false);
        ViewUtils.setSelectedChild(mTextTabLayout, mBtnAdjust);
        ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
        // Hiding the edit root also stops the keyboard-close callback from reopening the keyboard,
        // because that branch requires the edit root to be shown.
        ViewUtils.setVisibleOrGone(mEditRootLayout, false);
        ViewUtils.setVisibleOrGone(mSpace, false);
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.GONE);
        final TextAdjustPanel panel = new TextAdjustPanel();
        f.a(getChildFragmentManager(), panel, TextAdjustPanel.class, R.id.ci, false);
        TextEditState.syncState();
    }

    @SuppressWarnings("ConstantConditions")
    public void findDisplaySizeView() {
        setBottomChildHeight(KeyboardUtil.getKeyboardHeight(context));
        enableRemove = true;
        setExtraViewVisible(false);
        setSecondaryViewVisible(false);
        ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
        ViewUtils.setVisibleOrGone(mEditRootLayout, true);
        ViewUtils.setVisibleOrGone(mSpace, false);
        ViewUtils.setSelectedChild(mTextTabLayout, mBtnKeyboard);
        ViewUtils.setVisibilityIfChanged(mOverlayLayout, View.GONE);
        ViewUtils.setVisibilityIfChanged(mTextLayout, View.GONE);
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.GONE);

        f.b(getChildFragmentManager(), TextFontPanel.class);
        f.b(getChildFragmentManager(), TextColorPanel.class);
        f.b(getChildFragmentManager(), TextBackgroundPanel.class);
        f.b(getChildFragmentManager(), TextAdjustPanel.class);

        // An empty name stores a null path. Otherwise the path is taken from the first font-list
        // entry whose name matches ignoring case and which is a StoreStickerItem; no match also
        // stores null.
        if (autoShowName != null) {
            // Resolve the path of the store item named by the arguments, if it is installed
            String autoShowPath = null;
            if (!autoShowName.isEmpty()) {
                StoreStickerItem fontItem = null;
                // Scans the font list in order and stops at the first match, so among duplicate
                // names only the earliest StoreStickerItem counts. An item with a matching name
                // but another type is skipped, and the scan goes on.
                Iterator<StoreItem> iterator = CloudStoreManager.getInstance().getFontList().iterator();
                while (iterator.hasNext()) {
                    StoreItem item = iterator.next();
                    if (item.name.equalsIgnoreCase(autoShowName) && item instanceof StoreStickerItem) {
                        fontItem = (StoreStickerItem) item;
                        break;
                    }
                }
                if (fontItem != null) {
                    autoShowPath = StoragePaths.getFontPath(fontItem.name) + File.separator + fontItem.getFontFileName();
                }
            }
            AppPreferences.setAutoShowPath(context, autoShowPath);
            // getArguments() is non-null here because autoShowName was read from it. Removing the
            // argument makes a recreated view read null and skip this block, but within the same
            // view the field keeps the name, so each visit to the keyboard tab repeats the lookup
            // and the write.
            getArguments().remove("STORE_AUTOSHOW_NAME");
        }
        TextEditState.markChanged();
    }

    /**
     * Opens TextBackgroundPanel with the background tab selected, following the same steps as
     * findBackgroundView.
     */
    protected void isImageEditActivity() {
        setBottomChildHeight(DensityUtils.dpToPx(context, 265.0F));
        setBottomMargin(DensityUtils.dpToPx(context, 325.0F));
        enableRemove = false;
        setExtraViewVisible(false);
        setSecondaryViewVisible(false);
        ViewUtils.setSelectedChild(mTextTabLayout, mBtnBackground);
        ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
        ViewUtils.setVisibleOrGone(mEditRootLayout, false);
        ViewUtils.setVisibleOrGone(mSpace, false);
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.GONE);
        final TextBackgroundPanel panel = new TextBackgroundPanel();
        f.a(getChildFragmentManager(), panel, TextBackgroundPanel.class, R.id.ci, false);
        TextEditState.syncState();
    }

    /**
     * Opens TextColorPanel with the font-color tab selected, following the same steps as
     * findBackgroundView.
     */
    protected void updateDisplaySize() {
        setBottomChildHeight(DensityUtils.dpToPx(context, 265.0F));
        setBottomMargin(DensityUtils.dpToPx(context, 325.0F));
        enableRemove = false;
        setExtraViewVisible(false);
        setSecondaryViewVisible(false);
        ViewUtils.setSelectedChild(mTextTabLayout, mBtnFontColor);
        ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
        ViewUtils.setVisibleOrGone(mEditRootLayout, false);
        ViewUtils.setVisibleOrGone(mSpace, false);
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.GONE);
        final TextColorPanel panel = new TextColorPanel();
        f.a(getChildFragmentManager(), panel, TextColorPanel.class, R.id.ci, false);
        TextEditState.syncState();
    }

    /**
     * Opens TextFontPanel with the font tab selected, following the same steps as
     * findBackgroundView.
     */
    protected void openFontPanel() {
        setBottomChildHeight(DensityUtils.dpToPx(context, 265.0F));
        setBottomMargin(DensityUtils.dpToPx(context, 325.0F));
        enableRemove = false;
        setExtraViewVisible(false);
        setSecondaryViewVisible(false);
        ViewUtils.setSelectedChild(mTextTabLayout, mBtnFont);
        ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
        ViewUtils.setVisibleOrGone(mEditRootLayout, false);
        ViewUtils.setVisibleOrGone(mSpace, false);
        ViewUtils.setVisibilityIfChanged(findDoodleView(), View.GONE);
        final TextFontPanel panel = new TextFontPanel();
        f.a(getChildFragmentManager(), panel, TextFontPanel.class, R.id.ci, false);
        TextEditState.syncState();
    }

    public void hideTopView() {
        // Hides the activity view with id us; onDestroyView calls this during teardown.
        ViewUtils.setVisibleOrGone(ViewUtils.findActivityView(activity, R.id.us), false);
    }

    protected int getEditTextMode() {
        // Both missing arguments and a missing key give mode 4.
        return getArguments() != null ? getArguments().getInt("EXTRA_KEY_EDIT_TEXT_MODE", 4) : 4;
    }

    @Override
    protected Rect createDisplayRect(int parentWidth, int parentHeight) {
        return null;
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        return false;
    }

    /**
     * Wires the three alignment buttons inside the overlay and sets the initial highlight. It does
     * nothing when the fragment is not added or has no activity.
     */
    public void setupAlignment() {
        if (!isFragmentAdded() || activity == null) {
            return;
        }
        final View center = ViewUtils.findViewOf(mOverlayLayout, R.id.d2);
        final View left = ViewUtils.findViewOf(mOverlayLayout, R.id.d1);
        final View right = ViewUtils.findViewOf(mOverlayLayout, R.id.d3);
        // One listener serves all three buttons: d1 gives ALIGN_NORMAL, d2 ALIGN_CENTER and d3
        // ALIGN_OPPOSITE, and each also recolors the tabs. Any other id leaves the alignment null
        // and the item untouched.
        final View.OnClickListener listener = v -> {
            Layout.Alignment alignment = null;
            switch (v.getId()) {
                case R.id.d1:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    ViewUtils.setAlignmentTabColor(mOverlayLayout, alignment);
                    Logger.debug("TesterLog-Text", "点击字体Left对齐");
                    break;
                case R.id.d2:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    ViewUtils.setAlignmentTabColor(mOverlayLayout, alignment);
                    Logger.debug("TesterLog-Text", "点击字体Middle对齐按钮");
                    break;
                case R.id.d3:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    ViewUtils.setAlignmentTabColor(mOverlayLayout, alignment);
                    Logger.debug("TesterLog-Text", "点击字体Right对齐");
                    break;
            }

            // The item comes from ItemHolder rather than ItemUtils; the instanceof test also
            // rejects null.
            final TextItem item = ItemHolder.getInstance().getSelectedTextItem();
            if (item instanceof TextItem && alignment != null) {
                item.setAlignment(alignment);
                invalidateItems();
            }
        };
        if (center != null) {
            center.setOnClickListener(listener);
        }
        if (left != null) {
            left.setOnClickListener(listener);
        }
        if (right != null) {
            right.setOnClickListener(listener);
        }

        TextItem textItem = ItemUtils.getSelectedText();
        // Alignment counts only for two or more lines: a one-line text passes null to
        // setAlignmentTabColor, while a three-line text passes its current alignment. The overlay
        // is hidden in both cases.
        boolean alignmentEnabled = textItem != null && textItem.getLineCount() >= 2;
        ViewUtils.setVisibleOrGone(mOverlayLayout, false);
        Layout.Alignment alignment = textItem != null && alignmentEnabled ? textItem.getAlignment() : null;
        ViewUtils.setAlignmentTabColor(mOverlayLayout, alignment);
    }

    @Override
    protected ImageTextPresenter createPresenter() {
        return new ImageTextPresenter(mEditText);
    }

    /**
     * Pushes the given item into each style panel present in the child fragment manager, looking
     * each one up by its class name as tag. Panels that are not currently added are skipped.
     */
    public void refreshPanels(TextItem item) {
        mBtnKeyboard.setSelected(true);
        mBtnFont.setSelected(true);
        mBtnAdjust.setSelected(true);

        Fragment fragment = getChildFragmentManager().findFragmentByTag(TextColorPanel.class.getName());
        if (fragment != null) {
            ((TextColorPanel) fragment).updateFromItem(item);
        }

        fragment = getChildFragmentManager().findFragmentByTag(TextBackgroundPanel.class.getName());
        if (fragment != null) {
            ((TextBackgroundPanel) fragment).refreshFromItem(item);
        }

        fragment = getChildFragmentManager().findFragmentByTag(TextAdjustPanel.class.getName());
        if (fragment != null) {
            ((TextAdjustPanel) fragment).refreshFromItem(item);
        }

        fragment = getChildFragmentManager().findFragmentByTag(TextFontPanel.class.getName());
        if (fragment != null) {
            ((TextFontPanel) fragment).updateFromItem(item);
        }
    }

    public void updateAlignment(TextItem item) {
        // Works like the end of setupAlignment, except that an added TextAdjustPanel also forces a
        // null highlight. For example, a two-line item shows its alignment only while no adjust
        // panel is found.
        boolean alignmentEnabled = item != null && item.getLineCount() >= 2;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TextAdjustPanel.class.getName());
        alignmentEnabled = fragment != null ? false : alignmentEnabled;
        ViewUtils.setVisibleOrGone(mOverlayLayout, false);
        Layout.Alignment alignment = item != null && alignmentEnabled ? item.getAlignment() : null;
        ViewUtils.setAlignmentTabColor(mOverlayLayout, alignment);
    }

    @Override
    public void onAlignmentChanged(int lineCount, Layout.Alignment alignment) {
        // Fewer than two lines clears the highlight, the same rule setupAlignment and
        // updateAlignment apply.
        ViewUtils.setAlignmentTabColor(mOverlayLayout, lineCount < 2 ? null : alignment);
    }

    @Override
    public void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen) {
        // Callbacks that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }

        Logger.debug("ImageTextFragment", "Soft keyboard status: isOpen=" + isOpen +
                ", softKeyboardHeight = " + softKeyboardHeight);
        // On keyboard open, the bottom panel takes the reported keyboard height, the editor shows,
        // everything else in the bottom area hides, and enableRemove is set.
        if (isOpen) {
            Logger.debug("ImageTextFragment", "软键盘打开");
            TextEditState.markChanged();
            setBottomChildHeight(softKeyboardHeight);
            ViewUtils.setVisibleOrGone(mTextLayout, false);
            ViewUtils.setVisibleOrGone(mEditRootLayout, true);
            ViewUtils.setVisibleOrGone(mBottomChildLayout, true);
            ViewUtils.setVisibleOrGone(mOverlayLayout, false);
            ViewUtils.setVisibleOrGone(mSpace, false);
            ViewUtils.setVisibleOrGone(findDoodleView(), false);
            enableRemove = true;
            // Removing the mode argument makes getEditTextMode return 4 afterwards, so a recreated
            // view opens no specific tab.
            if (getArguments() != null) {
                setSecondaryViewVisible(false);
                setExtraViewVisible(false);
                getArguments().remove("EXTRA_KEY_EDIT_TEXT_MODE");
            }
        } else {
            Logger.debug("ImageTextFragment", "软键盘关闭");
            // On keyboard close with enableRemove set, the fragment calls f.c with its class.
            // Without the flag, if the editor is still shown, the panel is hidden, the flag is set
            // and the keyboard is requested again. While a style panel is open the editor is
            // hidden, so nothing happens.
            if (enableRemove) {
                f.c(activity, ImageTextFragment.class);
            } else if (ViewUtils.isViewShown(mEditRootLayout)) {
                ViewUtils.setVisibleOrGone(mBottomChildLayout, false);
                enableRemove = true;
                KeyboardUtil.showKeyboard(mEditText);
            }
        }
    }
}
