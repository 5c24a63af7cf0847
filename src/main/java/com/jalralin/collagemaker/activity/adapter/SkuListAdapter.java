package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BaseListAdapter;
import unnamed.BaseListHolder;

/**
 * Each row shows the SKU of one billing item.
 */
public class SkuListAdapter extends BaseListAdapter {

    public SkuListAdapter(Context context) {
        super(R.layout.dx, null);
    }

    @Override
    protected void convert(BaseListHolder helper, Object item) {
        // Items must be com.android.billingclient.api.Purchase. Any other type throws ClassCastException.
        String text = ((com.android.billingclient.api.Purchase) item).getSku();
        TextView view = (TextView) helper.getView(R.id.pi);
        view.setText(text);
    }
}
