/*
 * Font picker panel for the selected text item, with two lists: a vertical list of regular fonts
 * and a horizontal list of special fonts that exists only after the presenter reports them through
 * onSpecialFontsLoaded. The onFont callbacks all end in applyFont, which stores the name as the
 * last font, sets typeface and name on the item, lets an ImageTextFragment parent update alignment
 * and asks for a redraw; refreshFontSelection then highlights the font in one list and clears the
 * other. The panel also reacts to shared preference changes and to finished store downloads whose
 * tag starts with font_, and opens the font store from a button.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.FontAdapter;
import com.jalralin.collagemaker.activity.adapter.SpecialFontAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreFontFragment;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BasePanel;
import unnamed.FontInfo;
import unnamed.ITextFontView;
import unnamed.DensityUtils;
import unnamed.ArtFontPresenter;
import unnamed.FontLoader;
import unnamed.LogBuilder;

public class TextFontPanel extends BasePanel<ITextFontView, ArtFontPresenter> implements ITextFontView, SharedPreferences.OnSharedPreferenceChangeListener, CloudStoreManager.DownloadListener {
    FontAdapter fontAdapter;
    SpecialFontAdapter specialFontAdapter;
    List<FontInfo> fonts = new ArrayList<>();
    private List<FontInfo> fontList;
    private LinearLayoutManager layoutManager;
    RecyclerView mRecyclerView;
    RecyclerView mSpecialFontRecyclerView;
    private LinearLayoutManager specialLayoutManager;

    /**
     * Does nothing, not even the preference write, when no text item is selected.
     */
    private void applyFont(String fontName) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem != null) {
            AppPreferences.setLastFont(this.context, fontName);
            textItem.setTypeface(FontLoader.getTypeface(this.context, fontName));
            textItem.setFontName(fontName);
            Fragment parent = getParentFragment();
            if (parent instanceof ImageTextFragment) {
                ((ImageTextFragment) parent).updateAlignment(textItem);
            }
            requestRender(1);
        }
    }

    /**
     * Preset-style items are highlighted in the special list while the regular list is cleared
     * with -1 and scrolled to the top; other items are highlighted in the regular list, offset by
     * half the list height minus 15 dp, e.g. 600 px tall at 2x density gives 300 - 30 = 270 px.
     * While the special adapter is null, before special fonts load, neither branch runs.
     */
    private void refreshFontSelection() {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem != null) {
            String typeface = textItem.getFontName();
            if (textItem.isPresetStyle() && this.specialFontAdapter != null) {
                this.specialFontAdapter.selectItem(typeface);
                this.fontAdapter.setSelectedPosition(-1);
                this.layoutManager.scrollToPositionWithOffset(0, 0);
                this.specialLayoutManager.scrollToPositionWithOffset(this.specialFontAdapter.getSelectedPosition(), 0);
            } else if (this.specialFontAdapter != null) {
                this.specialFontAdapter.setSelectedPosition(-1);
                this.fontAdapter.selectFont(typeface);
                this.layoutManager.scrollToPositionWithOffset(this.fontAdapter.getSelectedPosition(), (this.mRecyclerView.getHeight() / 2) - DensityUtils.dpToPx(this.context, 15.0f));
                this.specialLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /** A locked pack needs unlocking unless the user has Pro. */
    boolean checkNeedPay(FontInfo item) {
        return f.a(context, item.name) && !f.g(context);
    }

    /**
     * The name is added to the regular adapter before refreshFontSelection, so selectFont can find
     * it there.
     */
    public void onFontSelected(String fontName) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem != null) {
            textItem.setPresetStyle(false);
        }
        this.fontAdapter.addCustomFont(fontName);
        applyFont(fontName);
        refreshFontSelection();
    }

    public void onFontApplied(String typeface) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem != null) {
            textItem.setPresetStyle(false);
        }
        applyFont(typeface);
        refreshFontSelection();
    }

    /**
     * Like onFontApplied, this clears the preset flag, so the refresh takes the regular-list
     * branch.
     */
    public void onSpecialFontApplied(String typeface) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem != null) {
            textItem.setPresetStyle(false);
        }
        applyFont(typeface);
        refreshFontSelection();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.f2) {
            Analytics.logEvent(this.context, "Click_Image_Text", "Store");
            // The store fragment is added only while the activity exists and is not finishing and
            // this panel is attached, since a transaction needs a live host.
            if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                LogBuilder.addFragment(StoreFontFragment.class, LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r), R.id.jx, new StoreFontFragment(), null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addDownloadListener call in onViewCreated.
        CloudStoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Matches key against each font's key ignoring case; the first match selects its index in
        // the special list and passes the font with that position to the presenter. A null or
        // empty key, or no match, does nothing.
        for (FontInfo font : this.fonts) {
            if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase(font.key)) {
                this.specialFontAdapter.setSelectedPosition(font.getIndex());
                this.presenter.applyFont(font, this.specialFontAdapter.getSelectedPosition());
                return;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.fontAdapter = new FontAdapter(this.context);
        this.layoutManager = new LinearLayoutManager(this.context);
        this.mRecyclerView.setAdapter(this.fontAdapter);
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        // refreshFontSelection below has an effect only if the special adapter already exists;
        // otherwise onSpecialFontsLoaded refreshes again once it is built.
        this.presenter.loadArtFonts(this.context);
        refreshFontSelection();
        new TextFontItemClickListener(this, this.mRecyclerView);
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    protected ArtFontPresenter createPresenter() {
        return new ArtFontPresenter();
    }

    @Override
    public void showSpecialFontProgress(int position) {
        if (this.specialFontAdapter != null) {
            this.specialFontAdapter.setProgressPosition(position);
        }
    }

    @Override
    public void applySpecialFont(int position) {
        // Adapter positions are shifted by one against fontList: position 3 applies
        // fontList.get(2), and position 0 or below is ignored. The progress marker is cleared with
        // -1 before the selection moves.
        if (this.specialFontAdapter != null && this.fontList != null && position > 0) {
            this.specialFontAdapter.setProgressPosition(-1);
            this.specialFontAdapter.setSelectedPosition(position);
            this.presenter.applyFont(this.fontList.get(position - 1), position);
        }
    }

    @Override
    public void onSpecialFontsLoaded(List<FontInfo> fonts) {
        // A null or empty result leaves the special list and adapter unset, so
        // refreshFontSelection stays inactive.
        if (fonts != null && fonts.size() != 0) {
            f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
            this.fontList = fonts;
            // Orientation 0 makes the special list horizontal, not reversed.
            this.specialLayoutManager = new LinearLayoutManager(this.context, 0, false);
            this.mSpecialFontRecyclerView.setLayoutManager(this.specialLayoutManager);
            this.specialFontAdapter = new SpecialFontAdapter(this.context, fonts);
            this.mSpecialFontRecyclerView.setAdapter(this.specialFontAdapter);
            refreshFontSelection();
            new TextFontStoreItemClickListener(this, this.mSpecialFontRecyclerView, fonts);
        }
    }

    @Override
    public void onSuccess(String tag) {
        // Only downloads whose tag starts with font_ reload the regular font list; the other
        // download callbacks below do nothing.
        if (tag.startsWith("font_")) {
            this.fontAdapter.reload();
        }
    }

    public void updateFromItem(TextItem item) {
        // Refreshes only for items that have a font name; the refresh itself reads the selected
        // item from ItemHolder, not item.
        if (item != null && !TextUtils.isEmpty(item.getFontName())) {
            refreshFontSelection();
        }
    }

    @Override
    protected String getFragmentTag() {
        return "TextFontPanel";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d9;
    }

    @Override
    public void onProgress(String tag, int progress) {
    }

    /**
     * This panel shows no bottom bar or save button and, per the overrides below, is neither
     * closed by a touch outside nor draggable.
     */
    @Override
    protected boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    protected boolean hasSaveButton() {
        return false;
    }

    @Override
    public void onStart(String tag) {
    }

    @Override
    protected boolean isTouchOutsideClosable() {
        return false;
    }

    @Override
    public void onFailure(String tag) {
    }

    @Override
    protected boolean isDraggable() {
        return false;
    }
}
