/*
 * Row 0 is a text item and every other row shows a bitmap with a border that appears only on the
 * selected row. With no uri, row p shows bitmaps[p-1]. With a uri, row 1 shows a square thumbnail
 * decoded from the uri's file path and row p from 2 up shows bitmaps[p-2]. updateData replaces the
 * list, the selection and the uri together, then rebinds everything.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.baseutils.utils.thumbnail.ThumbnailDecoder;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.MediaPathUtils;
import unnamed.LanguageUtils;
import unnamed.ViewUtils;

public class ThumbnailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Bitmap> bitmaps;
    private int selectedPosition;
    private final Context context;
    private Uri uri;

    public ThumbnailAdapter2(Context context, List<Bitmap> bitmaps, Uri uri, int position) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.uri = uri;
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        // One extra row for the text item, plus one for the uri thumbnail when a uri is set; e.g.
        // 3 bitmaps give 4 rows, or 5 with a uri.
        return uri == null ? bitmaps.size() + 1 : bitmaps.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BorderHolder) {
            BorderHolder borderHolder = (BorderHolder) holder;
            if (uri == null) {
                borderHolder.borderView.setImageBitmap(bitmaps.get(position - 1));
            } else {
                int i = position - 2;
                // Row 1 is decoded from the file on every bind, with no caching in this adapter.
                if (position == 1) {
                    String path = MediaPathUtils.getRealPathFromUri(context, uri);
                    Bitmap bitmap = null;
                    // The same 45 dp target is passed for both width and height to the sampled
                    // decode.
                    int themeMinWidth = DensityUtils.dpToPx(context, 45.0f);
                    int themeMinHeight = DensityUtils.dpToPx(context, 45.0f);

                    try {
                        bitmap = ThumbnailDecoder.decodeSampled(path, themeMinWidth, themeMinHeight);
                        if (bitmap != null) {
                            // A nonzero result from the first call on the path triggers a second
                            // call that may return a replacement; the old bitmap is recycled only
                            // when a different, non-null one comes back, so the bitmap kept is not
                            // the recycled one.
                            int rotation = com.bumptech.glide.load.f.f(path);
                            if (rotation != 0) {
                                Bitmap rotatedBitmap = com.bumptech.glide.load.f.a(bitmap, rotation);
                                if (rotatedBitmap != null && rotatedBitmap != bitmap) {
                                    bitmap.recycle();
                                    bitmap = rotatedBitmap;
                                }
                            }
                        }
                        if (bitmap != null && com.bumptech.glide.load.f.b(bitmap)) {
                            // crop the center square
                            Bitmap resizedBitmap;
                            // Takes the centred square with the shorter side as its edge; e.g.
                            // 120x80 gives an 80x80 crop starting at x = 60 - 40 = 20, and 80x120
                            // gives one starting at y = 20.
                            if (bitmap.getWidth() >= bitmap.getHeight()) {
                                resizedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() / 2) - (bitmap.getHeight() / 2), 0, bitmap.getHeight(), bitmap.getHeight());
                            } else {
                                resizedBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() / 2) - (bitmap.getWidth() / 2), bitmap.getWidth(), bitmap.getWidth());
                            }
                            // createBitmap can hand back the source itself, for example for an
                            // already square immutable bitmap, so the source is recycled only when
                            // a new bitmap was made.
                            if (resizedBitmap != null && resizedBitmap != bitmap) {
                                bitmap.recycle();
                                bitmap = resizedBitmap;
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    borderHolder.borderView.setImageBitmap(bitmap);
                } else {
                    borderHolder.borderView.setImageBitmap(bitmaps.get(i));
                }
            }
            // Compared against the raw row position, so selectedPosition counts the text row and
            // the uri row as well.
            borderHolder.borderView.setBorderVisible(position == selectedPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only row 0 gets view type 0 (the text item); every other row uses the bordered image
        // layout.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ds, parent, false);
            return new TextHolder(inflate, null);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dt, parent, false);
            return new BorderHolder(inflate);
        }
    }

    public void updateData(List<Bitmap> list, int i, Uri uri) {
        this.bitmaps = list;
        selectedPosition = i;
        this.uri = uri;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private class TextHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        /**
         * The second parameter is unused; onCreateViewHolder passes null.
         */
        TextHolder(View view, EmptyMarker2 emptyMarker2) {
            super(view);
            textView = (TextView) view.findViewById(R.id.xj);
            textView.setTypeface(ViewUtils.getAvenirHeavyTypeface(context));
            // The language name is compared case-insensitively; when it is "Dansk", the label is
            // shrunk to 8 sp.
            if (LanguageUtils.getLanguageName(context).equalsIgnoreCase("Dansk")) {
                textView.setTextSize(8.0f);
            }
        }
    }

    private class BorderHolder extends RecyclerView.ViewHolder {
        private final ImageBorderView borderView;

        public BorderHolder(View view) {
            super(view);
            borderView = (ImageBorderView) view.findViewById(R.id.v7);
        }
    }
}
