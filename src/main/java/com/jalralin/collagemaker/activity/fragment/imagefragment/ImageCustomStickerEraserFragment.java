/*
 * Runs an editing mode for the selected custom sticker, which ItemUtils supplies and each callback
 * reads fresh instead of caching. onViewCreated locks the item view's scaling, enables deletion,
 * marks one of two mode buttons, shows an undo bar in the activity and sets an initial path width.
 * The two mode buttons toggle the presenter's adjust flag, and the undo bar's buttons apply or
 * reset the adjustment. The seek bar sets both the item's path width and the preview circle's
 * radius. onDestroyView reverses this setup: it clears the item's erase and fixed flags, restores
 * the activity's sticker tab and bottom layout, hides the undo bar and unlocks scaling.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.widget.EraserPreView;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.EditImagePresenter;
import unnamed.FreeItemCallback;
import unnamed.Logger;
import unnamed.ViewUtils;

public class ImageCustomStickerEraserFragment extends BaseAttachFragment<FreeItemCallback, EditImagePresenter>
    implements FreeItemCallback, SeekBar.OnSeekBarChangeListener, View.OnClickListener{

    private EraserPreView eraserPreView;
    private View undoLayout;
    /**
     * Filled in onViewCreated; setSelectedColor expects an ImageView at child 0 and a TextView at
     * child 1 of each entry, or the casts fail.
     */
    private ArrayList<LinearLayout> colorButtons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.c4;
    }

    /**
     * Tints the entry whose id matches blue (52,154,255) and every other entry white, with
     * matching text colours.
     */
    private void setSelectedColor(int id){
        for(LinearLayout linearLayout : colorButtons){
            ((ImageView)linearLayout.getChildAt(0)).setColorFilter(linearLayout.getId() == id ? Color.rgb(52,154,255) : Color.rgb(255,255,255));
            ((TextView)linearLayout.getChildAt(1)).setTextColor(context.getResources().getColor(linearLayout.getId() == id ? R.color.bx : R.color.is));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        // With no selected item, the fragment removes itself and returns before wiring anything,
        // so onDestroyView must cope with a null item and a null undoLayout.
        if(item == null){
            popFragment(ImageCustomStickerEraserFragment.class);
            CommonUtils.reportCrash(new IllegalStateException("CustomStickerItem is null!!"));
            return;
        }
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setScaleLocked(true);
            itemView.setDisallowScale(false);
            itemView.setDeleteEnabled(true);
        }

        colorButtons.add(view.findViewById(R.id.dp));
        colorButtons.add(view.findViewById(R.id.db));
        setSelectedColor(R.id.dp);

        // If the activity lacks the undo bar, the exception is logged and undoLayout may stay
        // null, which onDestroyView checks.
        if(isFragmentAdded() && activity != null){
            try {
                undoLayout = activity.findViewById(R.id.hf);
                undoLayout.findViewById(R.id.he).setOnClickListener(this);
                undoLayout.findViewById(R.id.hd).setOnClickListener(this);
                undoLayout.setVisibility(View.VISIBLE);
            }catch(Exception e){
                Logger.error("ImageCustomStickerEraserFragment", "showUndoLayout e = " + e);
                e.printStackTrace();
            }
        }
        // The preview is found in the activity, not this fragment's view; the seek-bar callbacks
        // skip it when null.
        eraserPreView = activity.findViewById(R.id.ub);
        SeekBarWithTextView seekbar = view.findViewById(R.id.i7);
        seekbar.setChangeListener(this);
        seekbar.setValue(50);
        // 15 is what the radius formula gives at progress 50: 5 + 50/100*20.
        item.setPathWidth(15);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The item is looked up again; if none is selected, only the undo bar and item view are
        // restored.
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        if(item != null){
            item.setEraseMode(false);
            item.setFixed(false);
            invalidateItems();
            if(activity instanceof ImageEditActivity){
                ((ImageEditActivity)activity).setStickerTabVisible(true);
                ((ImageEditActivity)activity).showBottomLayout();
            }
        }

        if(undoLayout != null){
            undoLayout.findViewById(R.id.he).setOnClickListener(null);
            undoLayout.findViewById(R.id.hd).setOnClickListener(null);
            undoLayout.setVisibility(View.GONE);
        }

        ItemView itemView = findItemView();
        if(itemView != null){
            itemView.setScaleLocked(false);
            itemView.setDeleteEnabled(false);
            // disallowScale goes back to true only in photo grid mode; otherwise it stays false as
            // onViewCreated left it.
            if(AppConfig.isPhotoGridMode()) {
                itemView.setDisallowScale(true);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        // Only user drags change the width, and only while the item is fixed.
        if(item != null && fromUser && item.isFixed()) {
            if(eraserPreView != null){
                // The float cast matters: as ints, 50/100 would be 0. Progress 0 gives 5, 50 gives
                // 15, and 100 gives 25. The item stores this unconverted value, while the preview
                // gets it in pixels.
                float radius = 5 + ((float)seekBar.getProgress()) / 100 * 20;
                eraserPreView.setRadius(DensityUtils.dpToPx(context,radius));
                item.setPathWidth(radius);
                invalidateItems();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        if(item != null && item.isFixed()) {
            if(eraserPreView != null){
                eraserPreView.setVisibility(View.VISIBLE);
                // Shows the preview at the current progress before any drag happens, using the
                // same formula as onProgressChanged.
                float radius = 5 + ((float)seekBar.getProgress()) / 100 * 20;
                float radius2 = DensityUtils.dpToPx(context,radius);
                eraserPreView.setRadius(radius2);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview once dragging ends; the width set during the drag stays on the item.
        ViewUtils.setVisibleOrGone(eraserPreView,false);
    }

    @Override
    protected Rect createDisplayRect(int viewWidth, int viewHeight) {
        // Leaves 180 dp free at the bottom; if 180 dp is 540 px, a 1080x1920 view yields a
        // 1080x1380 rect.
        return new Rect(0, 0, viewWidth, viewHeight - DensityUtils.dpToPx(context, 180));
    }

    @Override
    protected EditImagePresenter createPresenter() {
        return new EditImagePresenter();
    }

    @Override
    protected String getFragmentTag() {
        return "ImageCustomStickerEraserFragment";
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()){
            case R.id.d5:
                popFragment(ImageCustomStickerEraserFragment.class);
                break;
            case R.id.db:
                setSelectedColor(R.id.db);
                // db and dp set the presenter's adjust flag to false and true, and
                // setSelectedColor keeps the highlight in step.
                presenter.setAdjustEnabled(false);
                break;
            case R.id.dp:
                setSelectedColor(R.id.dp);
                presenter.setAdjustEnabled(true);
                break;
            case R.id.hd:
                // hd and he are the undo-bar buttons registered in onViewCreated.
                presenter.applyAdjust();
                break;
            case R.id.he:
                presenter.resetAdjust();
                break;
        }
    }
}
