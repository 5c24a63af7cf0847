/*
 * Shows a named catalog of pattern thumbnails as square cells, each labeled with a prefix and a
 * 1-based number, and highlights one selected index. The constructor loads the patterns for the
 * name from PatternCatalog and takes the cell size from the first pattern's width. It also works
 * out the starting selection: for "G1" from the selected item's gradient state or from saved
 * preferences, otherwise by matching the given Uri against each pattern's Uri. onBindViewHolder
 * draws the border and label color from selectedIndex and loads each image through the shared
 * ThumbnailLoader. setSelectedIndex moves the highlight and rebinds every cell.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.PatternCatalog;
import unnamed.PatternItem;
import unnamed.ThumbnailLoader;

public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PatternItem> patterns = new ArrayList<>();
    /**
     * -1 means no cell is highlighted, since positions start at 0.
     */
    private int selectedIndex = -1;
    private ThumbnailLoader imageLoader;
    private final LayoutInflater inflater;
    /**
     * Stays WRAP_CONTENT when the catalog is empty; otherwise every cell takes the first pattern's
     * width.
     */
    private int itemSize = RecyclerView.LayoutParams.WRAP_CONTENT;
    private String prefix = "";

    public PatternAdapter(Context context, String name, Uri selectedUri, String prefix) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.patterns = PatternCatalog.getPatternsByName(name);
        // A null catalog becomes an empty list, so getItemCount and the size checks below never
        // see null.
        if (patterns == null) {
            patterns = new ArrayList<PatternItem>();
        }
        if (patterns.size() > 0) {
            itemSize = patterns.get(0).getWidth();
        }
        if (prefix != null) {
            this.prefix = prefix;
        }
        Logger.debug("PatternRecyclerAdapter", LogBuilder.newBuilder("mWidth = ").append(itemSize).toString());
        imageLoader = ThumbnailLoader.getInstance();

        // The name is compared case-insensitively, so "g1" also takes the gradient branch.
        if (name.equalsIgnoreCase("G1")) {
            GridContainerItem item;
            BackgroundItem mGradientItem = null;
            // When an item is selected, the highlight follows the foreground item of a
            // GridContainerItem only while that item is in gradient mode; otherwise selectedIndex
            // stays -1.
            if (ItemUtils.hasSelectedItem()) {
                item = ItemUtils.getSelectedItem();
                if (item instanceof GridContainerItem) {
                    mGradientItem = item.getForegroundItem();
                }
                if (mGradientItem != null && mGradientItem.isGradientMode()) {
                    selectedIndex = mGradientItem.getGradientPosition();
                }
            } else {
                item = ItemUtils.getSelectedItem();
                // With no item object, mode defaults to 4. Only background mode 8 restores the
                // position saved in AppPreferences; any other mode clears the highlight.
                int mode = 4;
                if (item != null) {
                    mode= item.getBackgroundMode();
                }
                if (mode == 8) {
                    selectedIndex = AppPreferences.getGradientPosition(context);
                } else {
                    selectedIndex = -1;
                }
            }
        } else {
            if (selectedUri != null && patterns != null && patterns.size() > 0) {
                for (PatternItem patternItem : patterns) {
                    // Uris are compared by their string form, patterns with a null Uri are
                    // skipped, and the first match wins.
                    if (patternItem.getUri() != null && TextUtils.equals(selectedUri.toString(), patternItem.getUri().toString())) {
                        selectedIndex = patterns.indexOf(patternItem);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A full rebind is needed so that both the previously highlighted cell and the new one redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatternViewHolder patternViewHolder = (PatternViewHolder) holder;
        PatternItem item = patterns.get(position);
        // A selectedIndex of -1, or one past the end, matches no position, so no cell shows a
        // border.
        patternViewHolder.borderView.setBorderVisible(position == selectedIndex);
        patternViewHolder.indexLabel.setTextColor(selectedIndex == position ? context.getResources().getColor(R.color.is)
                : context.getResources().getColor(R.color.ht));
        // Labels are 1-based: prefix "P" at position 2 gives "P3". A null prefix passed to the
        // constructor is kept as "".
        patternViewHolder.indexLabel.setText(prefix + (position + 1));
        ViewGroup.LayoutParams layoutParams = patternViewHolder.borderView.getLayoutParams();
        // Setting width and height to the same itemSize keeps the cell square, and the same size
        // goes to the loader as the target dimensions.
        layoutParams.width = layoutParams.height = itemSize;
        patternViewHolder.borderView.setLayoutParams(layoutParams);
        // The pattern Uri is stored as the row view's tag, so code holding only the row view can
        // tell which pattern it shows.
        patternViewHolder.itemView.setTag(item.getUri());
        imageLoader.load(item.getUri().toString(), patternViewHolder.borderView, itemSize, itemSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.fa, parent, false);
        // The holder ignores its marker argument, so null is passed.
        return new PatternViewHolder(itemView, null);
    }

    private class PatternViewHolder extends RecyclerView.ViewHolder {

        ImageBorderView borderView;
        TextView indexLabel;

        PatternViewHolder(View itemView, ConstructorMarker marker) {
            super(itemView);
            borderView = (ImageBorderView) itemView.findViewById(R.id.om);
            indexLabel = (TextView) itemView.findViewById(R.id.nx);
        }
    }
}
