/*
 * Shows image paths as square cells whose side is the display width divided by the column count,
 * so 1080 px over 3 columns gives 360 px cells. onCreateHolder forces each new cell to that size,
 * and convert loads the thumbnail at the same size.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BaseListAdapter;
import unnamed.BaseListHolder;
import unnamed.DensityUtils;
import unnamed.ThumbnailLoader;

public class ImageGridAdapter extends BaseListAdapter {

    private int itemSize;
    private Context context;

    public ImageGridAdapter(Context context, @Nullable List<String> datas, int gridCount) {
        super(R.layout.dq, datas);
        this.context = context;

        // A count of 0 falls back to 3 columns, which also keeps the division below from dividing
        // by zero.
        if (gridCount == 0) {
            gridCount = 3;
        }
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context.getApplicationContext());
        itemSize = dm.widthPixels / gridCount;
    }

    @Override
    protected BaseListHolder onCreateHolder(ViewGroup parent, int pViewType) {
        BaseListHolder helper = super.onCreateHolder(parent,pViewType);

        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = layoutParams.width = itemSize;

        helper.itemView.setLayoutParams(layoutParams);
        return helper;
    }

    @Override
    protected void convert(BaseListHolder helper, final Object item) {
        // Each item must be a String path, because it is cast before loading.
        ThumbnailLoader.getInstance().load((String)item, (ImageView) helper.getView(R.id.lh),itemSize,itemSize);
    }

}
