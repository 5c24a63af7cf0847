/*
 * Relative layout that fills itself from one inflated layout resource; each constructor calls init
 * right after super, and the class adds no other behaviour.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import photogridmaker.photocollagemaker.photogrid.R;

public class BatchToolsMenuLayout extends RelativeLayout {
    public BatchToolsMenuLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Protected and called from the constructors, so a subclass override runs before that
     * subclass's own field initialisers have executed.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.at, this);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
