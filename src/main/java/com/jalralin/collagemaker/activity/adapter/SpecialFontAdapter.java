/*
 * Backs the horizontal art font row, with position 0 as the "no art font" entry and each font one
 * position later. The constructor stamps that position into each FontInfo. Binding picks each
 * row's text, typeface, dimming and color from the two tracked positions, and each setter redraws
 * the whole row. selectItem maps a font id back to its position.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;
import unnamed.FontInfo;
import unnamed.FontLoader;

/**
 * The art font row of the font panel. Position 0 is the "no art font" entry, so font i of the
 * list sits at position i + 1. One row can show download progress.
 */
public class SpecialFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<FontInfo> fonts;
    /**
     * Both positions use the adapter's numbering, with -1 for none.
     */
    private int selectedPosition = -1;
    private int progressPosition = -1;

    public SpecialFontAdapter(Context context, List<FontInfo> fonts) {
        this.context = context;
        this.fonts = fonts;
        for (int i = 0; i < fonts.size(); i++) {
            // Writes the shifted position into each shared FontInfo, so font 0 of the list gets
            // index 1.
            fonts.get(i).index = i + 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20.0F);
        textView.setBackgroundResource(R.drawable.bc);
        textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 80.0F),
                DensityUtils.dpToPx(context, 47.0F)));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView;
        if (position == 0) {
            title.setText(R.string.fe);
            title.setTypeface(Typeface.DEFAULT);
        } else {
            FontInfo font = fonts.get(position - 1);
            title.setText(font.getFontName());
            Typeface typeface = FontLoader.getTypeface(context, font.getFontId());
            // A font whose typeface cannot be loaded falls back to the default typeface.
            title.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        }
        // A downloading row is dimmed until the font arrives.
        title.setAlpha(position == progressPosition ? 0.4F : 1.0F);
        // The selected row and all other rows take different color resources.
        title.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.bw : R.color.is));
    }

    @Override
    public int getItemCount() {
        // One extra row for the entry at position 0.
        return fonts.size() + 1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** -1 clears the progress row. */
    public void setProgressPosition(int position) {
        progressPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the art font with this font id; no match clears the selection. */
    public void selectItem(String fontId) {
        selectedPosition = -1;
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).getFontId() != null && fonts.get(i).getFontId().equals(fontId)) {
                // Converted to adapter numbering: a match at list index 2 selects position 3.
                selectedPosition = i + 1;
                break;
            }
        }
        notifyDataSetChanged();
    }
}
