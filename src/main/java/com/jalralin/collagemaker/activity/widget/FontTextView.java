/*
 * A TextView whose font, underline, strike-through, extra paint flags, rotation and drawing offset
 * come from custom XML attributes read once at construction. The constructor reads the attributes,
 * then sets the typeface through FontLoader and adds the underline and strike-through flags.
 * onDraw rotates the canvas around the view's centre and shifts it by the offsets before normal
 * text drawing.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.FontLoader;

public class FontTextView extends AppCompatTextView {
    /**
     * May become null when the attribute is missing; the constructor checks it with
     * TextUtils.isEmpty, which accepts null.
     */
    private String fontName = "";
    private boolean underlined = false;
    private boolean strikeThrough = false;
    /**
     * Degrees of rotation applied around the view's centre in onDraw.
     */
    private int rotation = 0;
    private int offsetX;
    private int offsetY;

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read first, since the font and flag choices below depend on them.
        readAttributes(attrs);
        if (!TextUtils.isEmpty(fontName)) {
            setTypeface(FontLoader.getTypeface(context, fontName));
        }
        // These flags are combined with whatever readAttributes set, so an underline or
        // strike-through is added on top of a custom flag value.
        if (underlined) {
            getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            getPaint().setAntiAlias(true);
        }
        if (strikeThrough) {
            getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Reads attributes by their index in styleable c. A non-zero weight (1, 2 or 3) replaces any
     * font name given directly; other weight values keep it.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.c);
        fontName = a.getString(6);
        underlined = a.getBoolean(7, false);
        strikeThrough = a.getBoolean(2, false);
        rotation = a.getInteger(0, 0);
        offsetX = a.getDimensionPixelSize(4, 0);
        offsetY = a.getDimensionPixelSize(5, 0);
        int flags = a.getInt(1, 0);
        if (flags != 0) {
            // setFlags replaces every existing paint flag, so anti-aliasing is turned back on
            // right after.
            getPaint().setFlags(flags);
            getPaint().setAntiAlias(true);
        }
        int weight = a.getInt(3, 0);
        if (weight != 0) {
            switch (weight) {
                case 1://Medium
                    fontName = "Roboto-Medium.ttf";
                    break;
                case 2:
                    fontName = "Roboto-Regular.ttf";
                    break;
                case 3:
                    fontName = "Roboto-Thin.ttf";
                    break;
            }
        }
        // The TypedArray is recycled only after all values are copied into fields.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the rotation and offset to this draw pass. Because translate
        // comes after rotate, the offset moves along the rotated axes: with rotation 90, offsetX
        // shifts the text vertically on screen.
        canvas.save();
        canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.translate(offsetX, offsetY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
