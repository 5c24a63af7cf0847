/*
 * Shows aspect-ratio choices as a row of images and reports a picked ratio through
 * TemplateListener. Each item is an int array of normal drawable, selected drawable, ratio width
 * and ratio height, built once from the flags the constructor sets. selectedIndex decides which
 * image, and which title color, each row is drawn with. A tap changes selectedIndex, redraws all
 * rows and calls onRatioSelected only when the tapped ratio differs from selectedRatio. Taps are
 * ignored while PhotoGridManager is loading or while the given activity is busy.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Logger;
import unnamed.ViewUtils;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean showBlankItem = false;
    private boolean showFreeItem = false;
    private int selectedIndex = 0;
    private float selectedRatio = 0;

    private TemplateAdapter.TemplateListener listener;
    private ArrayList<int[]> items;
    private Context context;
    private final LayoutInflater inflater;
    private ImageFreeActivity activity;

    /**
     * The blank item comes first, and selectedIndex 0 leaves it selected.
     */
    public TemplateAdapter(Context context) {
        this.context = context;
        this.showBlankItem = true;
        inflater = LayoutInflater.from(context);
        this.items = buildItems();
    }

    public TemplateAdapter(Context context, float ratio) {
        this.context = context;
        this.showBlankItem = false;
        this.selectedRatio = ratio;
        inflater = LayoutInflater.from(context);
        this.items = buildItems();

        // Take ratio 4f/5f with no blank or free item: 1/1 = 1 misses and 4/5 = 0.8 matches, so
        // the index is 1.
        this.selectedIndex = indexOfRatio(ratio);
    }

    /**
     * When shown, the free item has ratio 0/1 = 0, so a ratio of 0 selects it at index 0.
     */
    public TemplateAdapter(Context context, float ratio, boolean isImageFree, ImageFreeActivity activity) {
        this.context = context;
        this.showFreeItem = isImageFree;
        this.selectedRatio = ratio;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = buildItems();

        this.selectedIndex = indexOfRatio(ratio);
    }

    // Returns the item count when no item has the given ratio.
    private int indexOfRatio(float ratio) {
        int index = 0;
        for (int[] item : items) {
            // This uses exact float equality, and the blank item's 0/0 is NaN, which never
            // matches. When nothing matches, the returned count equals no position, so no row is
            // drawn selected.
            if (ratio == (float)item[2] / (float)item[3]) {
                break;
            }
            index++;
        }
        return index;
    }

    public void setListener(TemplateAdapter.TemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int[] item = items.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.imageView.setTag(item);
        itemHolder.imageView.setImageResource(selectedIndex == position ? item[1] : item[0]);
        // Only the blank item shows the title, colored R.color.is when selected and R.color.cj
        // otherwise.
        if (showBlankItem && position == 0) {
            ViewUtils.setVisibleOrGone(itemHolder.titleView, true);
            ViewUtils.setHeavyTypeface(context, itemHolder.titleView);
            itemHolder.titleView.setTextColor(context.getResources().getColor(selectedIndex == position ? R.color.is : R.color.cj));
        } else {
            ViewUtils.setVisibleOrGone(itemHolder.titleView, false);
        }
        // The root view's tag points back to its holder so the click listener set in
        // onCreateViewHolder can read the row's position.
        itemHolder.rootView.setTag(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fd, parent, false);
        view.setOnClickListener(v -> {
            if (!PhotoGridManager.getInstance(context).isLoading()) {
                if (activity == null || !activity.isBusy()) {

                    ItemHolder itemHolder = (ItemHolder) v.getTag();
                    // Re-tapping the selected ratio redraws the rows but does not call the
                    // listener.
                    selectedIndex = itemHolder.getLayoutPosition();
                    notifyDataSetChanged();

                    int[] item = items.get(selectedIndex);
                    // The blank item's ratio 0/0 is NaN, which is unequal to everything. So every
                    // tap on it calls the listener with 0, 0 and leaves selectedRatio as NaN.
                    if (listener != null && this.selectedRatio != ((float) item[2] / (float) item[3])) {
                        this.selectedRatio = (float) item[2] / (float) item[3];
                        listener.onRatioSelected(item[2], item[3]);
                    }
                    return;
                }
            }
            Logger.debug("CollageTemplatesAdapter", "Click when isLoading");
        });
        return new ItemHolder(view);
    }

    private ArrayList<int[]> buildItems() {
        // each item: {normal drawable, selected drawable, ratio width, ratio height}
        ArrayList<int[]> items = new ArrayList<>();
        // Optional items come first, so each flag that is set shifts the fixed ratios by one; with
        // the free item on, 1:1 sits at index 1.
        if (showBlankItem) {
            items.add(new int[]{R.drawable.fo, R.drawable.fp, 0, 0});
        }
        if (showFreeItem) {  /*是否需要自由比例*/
            items.add(new int[]{R.drawable.a0y, R.drawable.a0z, 0, 1});
        }

        items.add(new int[]{R.drawable.a3o, R.drawable.a3p, 1, 1});
        items.add(new int[]{R.drawable.a40, R.drawable.a41, 4, 5});
        items.add(new int[]{R.drawable.a42, R.drawable.a43, 5, 4});
        items.add(new int[]{R.drawable.a3w, R.drawable.a3x, 3, 4});
        items.add(new int[]{R.drawable.a3y, R.drawable.a3z, 4, 3});
        items.add(new int[]{R.drawable.a3s, R.drawable.a3t, 2, 3});
        items.add(new int[]{R.drawable.a3u, R.drawable.a3v, 3, 2});
        items.add(new int[]{R.drawable.a44, R.drawable.a45, 9, 16});
        items.add(new int[]{R.drawable.a3m, R.drawable.a3n, 16, 9});
        items.add(new int[]{R.drawable.a3q, R.drawable.a3r, 1, 2});
        items.add(new int[]{R.drawable.a46, R.drawable.a47, 27, 10});
        items.add(new int[]{R.drawable.a48, R.drawable.a49, 2, 1});
        return items;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.g3);
            titleView = (TextView) itemView.findViewById(R.id.wd);
        }
    }

    public interface TemplateListener {
        void onRatioSelected(int ratioW, int ratioH);
    }

}
