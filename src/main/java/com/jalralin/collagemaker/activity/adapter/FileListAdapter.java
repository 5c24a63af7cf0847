/*
 * Lists FileEntry records as text rows that show each entry's file name, except that entries named
 * "b1" or "backupParent" are shown under fixed labels. Rows are reused through a holder kept as
 * the row view's tag. getItem returns the entry's name rather than the entry itself.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralin.collagemaker.appdata.FileEntry;

import java.io.File;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntry> entries;
    private LayoutInflater inflater;

    public FileListAdapter(Context context, List<FileEntry> entries) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    public int getCount() {
        return this.entries.size();
    }

    public Object getItem(int position) {
        return this.entries.get(position).name;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FileViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate( R.layout.bt, null);
            holder = new FileViewHolder();
            holder.nameText = (TextView) convertView.findViewById(androidx.media.R.id.text);
            // Only a density-1.0 screen exactly 800 pixels wide and 1280 or 1184 pixels tall gets
            // 25 sp text; every other screen keeps the layout's size. This runs once per inflated
            // row, so recycled rows keep the size they were given.
            if (this.context.getResources().getDisplayMetrics().density == 1.0f && (this.context.getResources().getDisplayMetrics().heightPixels == 1280 || this.context.getResources().getDisplayMetrics().heightPixels == 1184) && this.context.getResources().getDisplayMetrics().widthPixels == 800) {
                holder.nameText.setTextSize(25.0f);
            }
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // Shows only the last path segment, so a path of "/sdcard/Pictures/a.jpg" displays
        // "a.jpg".
        File entries = new File(this.entries.get(position).path);
        if (this.entries.get(position).name.equals("b1")) {
            holder.nameText.setText("Return to the root directory..");
        } else if (this.entries.get(position).name.equals("backupParent")) {
            holder.nameText.setText(R.string.ie);
        } else {
            holder.nameText.setText(entries.getName());
        }
        return convertView;
    }

    private class FileViewHolder {
        TextView nameText;
        private  FileViewHolder() {
        }
    }
}
