package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Bottom menu of the free collage: the editor's tool bar with add, filter, background, sticker,
 * text, border and ratio. Clicks are posted as ImageMenuItem events like in the editor.
 */
public class FreeBottomMenu extends EditToolsMenuLayout {
    private static final int[] FREE_TOOLS = {R.id.cx, R.id.dr, R.id.d8, R.id.ev, R.id.f_, R.id.da, R.id.eh};
    private static final int[] OTHER_TOOLS = {R.id.di, R.id.dj, R.id.d_, R.id.dm, R.id.dx, R.id.ec, R.id.d0, R.id.f9};

    public FreeBottomMenu(Context context) {
        super(context);
    }

    public FreeBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        List<View> tools = new ArrayList<>();
        for (int id : FREE_TOOLS) {
            View view = findViewById(id);
            view.setVisibility(View.VISIBLE);
            tools.add(view);
        }
        for (int id : OTHER_TOOLS) {
            findViewById(id).setVisibility(View.GONE);
        }
        layoutItems(context, tools);
    }

    /** Adding photos is possible (fewer than 15). */
    public void setMenuEnabled(boolean enabled) {
        setAddEnabled(enabled);
    }

    /** Filter and border need at least one photo. */
    public void setReady(boolean ready) {
        for (int id : new int[]{R.id.dr, R.id.da}) {
            View view = findViewById(id);
            view.setEnabled(ready);
            view.setAlpha(ready ? 1.0f : 0.4f);
        }
    }

    /** Highlights the ratio or border button for the panel shown; null highlights none. */
    public void setSelectedTag(String tag) {
        if (TextUtils.equals(tag, "FreeRatioFragment")) {
            setSelectedFragment("ImageRatioFragment");
        } else if (TextUtils.equals(tag, "FreeBorderFragment")) {
            setSelectedFragment("BorderFragment");
        } else {
            setSelectedFragment(null);
        }
    }
}
