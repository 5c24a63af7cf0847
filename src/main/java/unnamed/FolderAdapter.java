/*
 * Binds folder entries to rows of a list. Each row reuses its views through a holder stored in the
 * row's tag. A "/Google Photos" entry shows an icon only, and every other entry shows a thumbnail,
 * a name, a count and a check mark. updateSelection sets each entry's checked flag from a set of
 * paths, and getView shows that flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;
import java.util.Set;

import photogridmaker.photocollagemaker.photogrid.R;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<FolderItem> items;
    private MediaThumbnailLoader imageLoader;
    private int thumbnailSize;

    public FolderAdapter(Context context, MediaThumbnailLoader imageLoader) {
        this.context = context;
        // One dimension is used for both the width and the height of the thumbnail request.
        this.thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.ja);
        this.imageLoader = imageLoader;
    }

    public void setItems(List<FolderItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // An adapter with no list shows zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string instead of an item when no list is set.
        return this.items == null ? "" : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ei, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.or);
            holder.icon = (AppCompatImageView) convertView.findViewById(R.id.ka);
            holder.title = (TextView) convertView.findViewById(R.id.os);
            holder.title.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            holder.count = (TextView) convertView.findViewById(R.id.ou);
            holder.checkBox = convertView.findViewById(R.id.rf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An out-of-range position returns the row without rebinding it.
        if (position < 0 || position > this.items.size() - 1) {
            return convertView;
        }
        FolderItem item = this.items.get(position);
        String text = item.getPath();
        // The count shown is one less than the stored count, so a folder whose count is 5 shows
        // "4".
        String count = String.valueOf(item.getCount() - 1);
        // Path checks ignore case, so "/google photos" also gets the icon row.
        if (text.equalsIgnoreCase("/Google Photos")) {
            holder.title.setText(MediaPathUtils.getFileName(text));
            holder.icon.setImageResource(R.drawable.a20);
            // Count and check mark become INVISIBLE and keep their space, while the thumbnail
            // becomes GONE and frees its space for the icon.
            holder.count.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            // The "/Recent" entry shows a string resource instead of a name taken from its path.
            if (text.equalsIgnoreCase("/Recent")) {
                holder.title.setText(R.string.ju);
            } else {
                holder.title.setText(MediaPathUtils.getFileName(text));
            }
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(count);
            holder.checkBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            this.imageLoader.loadThumbnail(item.getThumbnailPath(), holder.thumbnail, this.thumbnailSize, this.thumbnailSize);
        }
        return convertView;
    }

    /**
     * A null set leaves every flag as it was, and an empty set clears them all.
     */
    public void updateSelection(Set<String> selectPaths) {
        if (selectPaths == null) {
            return;
        }
        if (this.items == null || this.items.size() <= 0) {
        } else {
            if (selectPaths.size() == 0) {
                for (FolderItem item : this.items) {
                    item.setChecked(false);
                }
                return;
            }
            // A folder ends up checked only when its path equals some entry in the set. For the
            // set {A, B}, folder B is first set false when it is compared with A, then set true on
            // B, and the break keeps that value.
            for (FolderItem folderItem : this.items) {
                for (String path : selectPaths) {
                    if (TextUtils.equals(folderItem.getPath(), path)) {
                        folderItem.setChecked(true);
                        break;
                    }
                    folderItem.setChecked(false);
                }
            }
        }
    }

    /**
     * Returns null for a position outside the list or for a null entry.
     */
    public String getPath(int position) {
        String path = null;
        if (position >= 0 && position < this.items.size()) {
            FolderItem item = (FolderItem) this.items.get(position);
            if (item != null) {
                path = item.getPath();
            }
        }
        return path;
    }

    private final class ViewHolder {
        AppCompatImageView icon;
        TextView count;
        View checkBox;
        TextView title;
        ImageView thumbnail;

        private ViewHolder() {
        }
    }
}
