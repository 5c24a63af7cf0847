/*
 * Draws a horizontal row of flat rectangular dots with one of them in a darker colour. init
 * converts dot width, height and gap from dp to pixels once; onMeasure sizes the view to exactly
 * fit those dots, and onDraw paints them left to right with one shared Rect that is reset at the
 * start of each pass.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import unnamed.DensityUtils;

public class BottomTipView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four dots with the first one highlighted; no shown code changes either value.
     */
    private int dotCount = 4;
    private int selectedIndex = 0;

    private int normalColor = Color.parseColor("#D0D0D0");
    private int selectedColor = Color.parseColor("#A7A7A7");
    private int dotWidth;
    private int dotHeight;
    private int dotSpacing;
    Rect rect = new Rect();


    public BottomTipView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        dotWidth = DensityUtils.dpToPx(context, 7F);
        dotHeight = DensityUtils.dpToPx(context, 2F);
        dotSpacing = DensityUtils.dpToPx(context, 3F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw because the loop shifts the shared rect in place; without it each
        // redraw would begin where the previous one ended.
        rect.set(0, 0, dotWidth, dotHeight);
        for (int i = 0; i < dotCount; i++) {
            //先上色
            paint.setColor(i == selectedIndex ? selectedColor : normalColor);
            //把画笔移动到自己要画的地方
            if (i != 0) {
                // Dot i starts at i times (width plus spacing), so with 7dp dots and 3dp gaps the
                // fourth dot starts at 30dp.
                rect.offset(dotWidth + dotSpacing, 0);
            }
            canvas.drawRect(rect, paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored: the result is always the dots' own size, e.g. 4
        // × 7dp + 3 × 3dp = 37dp wide by 2dp high.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int requestH = dotHeight;
        int requestW = dotWidth * dotCount + dotSpacing * (dotCount - 1);
        setMeasuredDimension(requestW, requestH);
    }

    public BottomTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
