/*
 * Draws a row of filled dots, with the dot at `currentIndex` in the selected colour and the rest
 * in the normal colour. The count, radius and both colours come from styled attributes, and the
 * view sizes itself from the dot count and radius alone.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;

public class PreviewBottomRoundView extends View{

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 1;
    private float dotRadius;

    private int selectedColor;
    private int normalColor;
    private int currentIndex = 0;
    /**
     * This constructor skips `initAttributes`, so it leaves one dot, a zero radius and zero
     * colours, and the view measures 0 by 0.
     */
    public PreviewBottomRoundView(Context context) {
        super(context);
    }

    public PreviewBottomRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs,0);
    }
    public PreviewBottomRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs,defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PreviewBottomRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs,defStyleAttr);
    }
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.d,defStyleAttr,0);
        Resources resources = getResources();
        // Attribute indexes 0 to 3 are read from the styleable. When an attribute is absent the
        // defaults are 3 dots, a 1.5 dp radius and two colour resources.
        dotCount = typedArray.getInteger(1,3);
        dotRadius = typedArray.getDimension(3, DensityUtils.dpToPx(getContext(),1.5f));
        normalColor = typedArray.getColor(0,resources.getColor(R.color.ec));
        selectedColor = typedArray.getColor(2,resources.getColor(R.color.is));

        typedArray.recycle();
    }

    /**
     * Only redraws, so the width from the last measure pass stays until a new layout happens.
     */
    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    /**
     * An index outside 0 to `dotCount` - 1 leaves every dot in the normal colour.
     */
    public void setCurrentIndex(int index){
        this.currentIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for(int i = 0;i<dotCount;i++){
            paint.setColor(i == currentIndex?selectedColor:normalColor);
            // Each dot gets a cell 3 radii wide, and its centre sits in the middle of that cell.
            // With radius 2 the centres fall at x = 3, 9 and 15.
            canvas.drawCircle(dotRadius * 3/2 * (2 * i + 1), canvas.getHeight() / 2 , dotRadius,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever `super` measured and ignores the parent's specs. With radius 2 and 3
        // dots the view is 18 by 6 px.
        setMeasuredDimension((int) (dotRadius * 3 * dotCount),(int) (dotRadius * 3));
    }
}
