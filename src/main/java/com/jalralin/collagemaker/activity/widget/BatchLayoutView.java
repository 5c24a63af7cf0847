/*
 * Vertical panel holding an optional title, a loading indicator and a horizontally scrolling
 * SpeedRecyclerView. Every constructor runs init, which inflates the layout and sizes the list
 * once: width from GlItemUtils.getCanvasRect and height from GlItemUtils.getCardMaxRect at scale
 * 1, logging both source sizes. Callers then use showTitle to reveal the loading indicator, with
 * or without a title, and hideLoading to hide it again.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.ViewUtils;

public class BatchLayoutView extends LinearLayout {
    private View loadingView;
    private TextView titleView;
    private SpeedRecyclerView recyclerView;

    public BatchLayoutView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.aq, this);
        loadingView = findViewById(R.id.pg);
        titleView = (TextView) findViewById(R.id.pd);
        recyclerView = (SpeedRecyclerView) findViewById(R.id.so);

        Rect cardDisplaySize = GlItemUtils.getCardMaxRect(context, 1f);
        Logger.debug("GlItemUtils", LogBuilder.newBuilder("cardDisplaySize-[width, height]=[")
                .append(cardDisplaySize.width()).append(", ")
                .append(cardDisplaySize.height()).toString());
        Rect multiFitReallySize = GlItemUtils.getCanvasRect(context, true);
        Logger.debug("GlItemUtils", LogBuilder.newBuilder("MultiFitReallySize-[width, height]=[")
                .append(multiFitReallySize.width()).append(", ")
                .append(multiFitReallySize.height()).append("]").toString());

        // Combines two different rects, e.g. a canvas 1080 wide and a card 900 high give a list of
        // 1080 by 900; this size is set only during construction.
        Rect recyclerViewRect = new Rect(0, 0,
                multiFitReallySize.width(), cardDisplaySize.height());

        // The cast holds only while the list's parent in the inflated layout is a FrameLayout; any
        // other parent type throws ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.width = recyclerViewRect.width();
        lp.height = recyclerViewRect.height();
        recyclerView.setLayoutParams(lp);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public BatchLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatchLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BatchLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * An empty or null title hides the title view instead of showing blank text. The loading view
     * becomes visible in every case and stays so until hideLoading runs.
     */
    public void showTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            ViewUtils.setTextIfNotEmpty(titleView, text);
        }

        boolean showTitle = !TextUtils.isEmpty(text);
        ViewUtils.setVisibleOrGone(titleView, showTitle);

        ViewUtils.setVisibleOrGone(loadingView, true);
    }

    public void hideLoading() {
        ViewUtils.setVisibleOrGone(loadingView, false);
    }
}
