/*
 * Binds a list of AdjustMenuItem to rows of layout fe, each an icon and a title; the selected
 * index only changes a row's alpha. Both setters call notifyDataSetChanged, so every list or
 * selection change rebinds all rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * The adjust tools strip: one icon with its title per tool; the selected tool is drawn opaque,
 * the others dimmed.
 */
public class AdjustMenuAdapter extends RecyclerView.Adapter<AdjustMenuAdapter.MenuHolder> {
    private final Context mContext;
    private List<AdjustMenuItem> mItems = new ArrayList<>();
    /**
     * -1 matches no position, so every row starts dimmed until a selection is set.
     */
    private int mSelectedPosition = -1;

    public AdjustMenuAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<AdjustMenuItem> items) {
        // The list is kept as given, not copied; later changes the caller makes to it show only
        // after another notify.
        mItems = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MenuHolder(LayoutInflater.from(mContext).inflate(R.layout.fe, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        AdjustMenuItem item = mItems.get(position);
        holder.mIcon.setImageResource(item.iconRes);
        holder.mTitle.setText(item.titleRes);
        // With selection 2, row 2 draws at full alpha and rows 0, 1 and 3 at 0.5; a selection past
        // the list end leaves all rows dimmed.
        holder.itemView.setAlpha(position == mSelectedPosition ? 1f : 0.5f);
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mTitle;

        MenuHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.s0);
            mTitle = view.findViewById(R.id.s2);
        }
    }
}
