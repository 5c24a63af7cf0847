/*
 * Base for sticker picker panels: it turns a tapped grid entry into a graphics item on the canvas
 * of whichever editing activity hosts it. Subclasses supply a model and a key per position, and
 * onItemClick sends type-2 models to processTattooSticker and all others to addSticker. Both paths
 * size the new item to the current item bounds, load its image, add it to ItemHolder, select it
 * and call refreshEditView, which repaints the views captured in onCreateView. Static lists hold
 * per-position data that every panel instance shares.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemBoundsUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.EffectAdjustFragment;
import unnamed.Logger;

public abstract class BaseStickerPanel extends EffectAdjustFragment implements
        AdapterView.OnItemClickListener {
    /**
     * These lists are static, so every instance and subclass sees the same contents; the static
     * getters below read them by position.
     */
    protected static final ArrayList<Object> objectList = new ArrayList<>();
    protected static final ArrayList<String> nameList = new ArrayList<>();
    protected static final ArrayList<String> extraNameList = new ArrayList<>();
    protected static final ArrayList<Boolean> flagList = new ArrayList<>();
    protected static final ArrayList<Boolean> secondFlagList = new ArrayList<>();

    protected GridView gridView;
    protected EditLayoutView editLayoutView;
    protected ItemView itemView;
    protected FreeItemView freeItemView;
    protected Context context = CollageMakerApplication.getInstance();
    /**
     * Returns how many positions have both an object and a name, for example 12 objects and 10
     * names give 10.
     */
    public static int updateColorSeekBar() {
        return Math.min(objectList.size(), nameList.size());
    }

    /**
     * Maps a panel tag to a new panel instance, and an unmatched tag returns null, so callers must
     * handle a null fragment. positionType and curPos are used only for the cloud tag.
     */
    public static Fragment createPanel(int positionType, String tag,int curPos) {
        Fragment fragment = null;
        if (TextUtils.equals(tag, "TwitterStickerPanel")) {
            fragment = new TwitterStickerPanel();
        } else if (TextUtils.equals(tag, "DarkForcesStickerPanel")) {
            fragment = new BodyAbsStickerPanel();
        } else if (TextUtils.equals(tag, "GeneralStickerPanel")) {
            fragment = new GeneralStickerPanel();
        } else if (TextUtils.equals(tag, "CloudStickerPanel")) {
            fragment = new CloudStickerPanel();
            // The cloud panel gets its store sticker, looked up by positionType and curPos, before
            // it is returned.
            CloudStickerPanel cloudStickerPanel = (CloudStickerPanel) fragment;
            cloudStickerPanel.setStoreSticker(CloudStoreManager.getInstance().findStickerByUiPosition(positionType,curPos));
        }

        return fragment;
    }

    /**
     * Out-of-range positions, negative ones included, give null rather than throwing.
     */
    public static Object getStickerObject(int position) {
        if (position >= 0 && position < objectList.size()) {
            return objectList.get(position);
        } else {
            return null;
        }
    }
    /**
     * Unlike the other getters, an out-of-range position falls back to the first name, for example
     * position 7 with 5 names returns the name at index 0.
     */
    public static String getStickerName(int position) {
        if (position >= 0 && position < nameList.size()) {
            return nameList.get(position);
        } else {
            return nameList.get(0);
        }
    }
    /**
     * Out-of-range positions read as false; isSecondFlagged below follows the same rule over
     * secondFlagList.
     */
    public static boolean isFlagged(int position) {
        if (position >= 0 && position < flagList.size()) {
            return flagList.get(position);
        } else {
            return false;
        }
    }
    public static boolean isSecondFlagged(int position) {
        if (position >= 0 && position < secondFlagList.size()) {
            return secondFlagList.get(position);
        } else {
            return false;
        }
    }

    /**
     * hasShader goes straight to setBlendMode. A null uri is logged and ignored, and if
     * loadTexture fails no item is added and nothing is refreshed.
     */
    protected void processTattooSticker(Uri uri,boolean hasShader) {
        if (uri == null) {
            Logger.debug("BaseStickerPanel", "processTattooSticker failed: url == null");
            return;
        }
        Logger.debug("BaseStickerPanel", "点击选取贴纸:" + uri);
        final StickerItem stickerItem = new StickerItem();
        stickerItem.setBlendMode(hasShader);
        // Layout width and height come from the shared item bounds and are set before loadTexture
        // is called.
        Rect bounds = ItemBoundsUtils.getBounds();
        stickerItem.setLayoutWidth(bounds.width());
        stickerItem.setLayoutHeight(bounds.height());
        if (stickerItem.loadTexture(uri)) {
            stickerItem.saveState();
            // Take over the adjust matrix of an editable sticker already on the canvas
            for (GraphicsItem item : ItemUtils.getItems()) {
                // With several editable stickers each one overwrites the matrix in turn, so the
                // last in iteration order wins; with none, the new item keeps its own matrix.
                if (item instanceof StickerItem && item.isEditable()) {
                    stickerItem.getAdjustMatrix().set(((StickerItem) item).getAdjustMatrix());
                }
            }
            ItemHolder.getInstance().addItem(stickerItem);
            // Selection goes through ItemUtils here, while addSticker does the same steps through
            // ItemHolder; this path does not set the changed flag.
            ItemUtils.clearSelection();
            ItemUtils.setSelectedItem(stickerItem);
            refreshEditView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captures the views that refreshEditView repaints: a FreeItemView under
        // ImageFreeActivity, or the edit layout and item views under ImageEditActivity. Under any
        // other host all three stay null and refreshEditView does nothing.
        if(this.activity instanceof ImageFreeActivity){
            this.freeItemView = ((ImageFreeActivity)this.activity).getFreeItemView();
        } else if(this.activity instanceof ImageEditActivity){
            this.editLayoutView = (EditLayoutView)this.activity.findViewById(R.id.hj);
            this.itemView = (ItemView)this.activity.findViewById(R.id.ll);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseStickerModel model = getStickerModel(position);
        // The tap is ignored when the subclass has no model at that position or its content string
        // is empty.
        if(model == null || TextUtils.isEmpty(model.getContentString(this.context))){
            return;
        }
        String stickerName = getStickerKey(position);
        // Type 2 takes the tattoo path with the model's shader flag; every other type goes to
        // addSticker with the subclass key and the model's ratio.
        if (model.getType() == 2){
            processTattooSticker(model.getUri(this.context),model.hasShader());
        }else{
            addSticker(stickerName,model.getUri(this.context), model.getRatio());
        }
    }

    /**
     * Subclasses map a grid position to its model, or return null so the tap is ignored, and to
     * the name passed on to addSticker.
     */
    protected abstract BaseStickerModel getStickerModel(int position);
    protected abstract String getStickerKey(int position);

    /**
     * Adds an EmojiItem2 sized to the current item bounds; a null fileUri or a failed loadSticker
     * leaves the canvas untouched.
     */
    protected void addSticker(String stickerName,Uri fileUri, float ratio) {
        Logger.debug("TesterLog-Sticker", "点击选取贴纸:" + stickerName);
        EmojiItem2 emojiItem = new EmojiItem2();
        Rect bounds = ItemBoundsUtils.getBounds();
        emojiItem.setLayoutWidth(bounds.width());
        emojiItem.setLayoutHeight(bounds.height());
        if (null != fileUri && emojiItem.loadSticker(fileUri, ratio)) {
            emojiItem.saveState();
            ItemHolder.getInstance().addItem(emojiItem);
            ItemHolder.getInstance().clearSelection();
            ItemHolder.getInstance().selectItem(emojiItem);
            // Every panel except the one whose log tag is TwitterStickerPanel records the uri as a
            // recent sticker.
            if (!TextUtils.equals(getLogTag(), "TwitterStickerPanel")) {
                StickerImageLoader.saveRecentSticker(fileUri);
            }
            // Of the two add paths, only this one sets the changed flag.
            ItemUtils.setChanged(true);
            refreshEditView();
        }
    }

    public void refreshEditView(){
        // The free-layout view is invalidated only under ImageFreeActivity, while the edit layout
        // is refreshed whenever it was found in onCreateView.
        if(this.activity instanceof ImageFreeActivity){
            if (this.freeItemView != null) {
                this.freeItemView.invalidate();
            }
        }
        if (this.editLayoutView != null) {
            this.editLayoutView.refresh(15);
        }
    }
}
