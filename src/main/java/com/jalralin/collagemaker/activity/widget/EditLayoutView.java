package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Overlay over the edit canvas that shows the progress of a running grid edit (0 = idle). While
 * it shows, the editor ignores back and menu clicks.
 */
public class EditLayoutView extends View {
    private final Paint mMaskPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mState;

    public EditLayoutView(Context context) {
        this(context, null);
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x80000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Progress in percent; 0 or 100 and above hide the overlay. */
    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public boolean isActive() {
        return mState > 0 && mState < 100;
    }

    public void reset() {
        setState(0);
    }

    /**
     * Redraws after the items changed, with the items' view and the doodle view beside it, which
     * otherwise keep their cached layers; flags name the changed parts (15 = all).
     */
    public void refresh(int flags) {
        invalidate();
        // The free collage's layout has no items' view: its canvas redraws itself
        for (int id : new int[]{R.id.ll, R.id.hg}) {
            View view = ((View) getParent()).findViewById(id);
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /** Area the overlay covers, in view px. */
    public void setBounds(Rect bounds) {
        mBounds.set(bounds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isActive()) {
            return;
        }
        Rect area = mBounds.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : mBounds;
        canvas.drawRect(area, mMaskPaint);
        canvas.drawText(mState + "%", area.exactCenterX(), area.exactCenterY(), mTextPaint);
    }
}
