/*
 * Draws the doodle item held by ItemHolder onto a transparent view and passes touches to a
 * DoodleTouchHandler built around this view. Whenever the view is resized, its width and height
 * are copied onto the doodle item's layout size and the view is redrawn. The doodle item must
 * already be in the holder at that point, or its layout size stays unset.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import unnamed.DensityUtils;
import unnamed.DoodleTouchHandler;
import unnamed.Logger;

public class DoodleView extends View {

  private DoodleTouchHandler touchHandler;

  public DoodleView(Context context) {
    super(context);
    init();
  }

  public DoodleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DoodleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public DoodleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  private void init() {
    // Every constructor ends here, so each instance draws in a software layer and has a touch
    // handler before any event arrives.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    touchHandler = new DoodleTouchHandler(this);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (canvas == null) {
      return;
    }
    canvas.drawColor(Color.TRANSPARENT);

    if (ItemUtils.getDoodleItem() != null) {
      ItemUtils.getDoodleItem().drawOnCanvas(canvas);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Logger.debug("DoodleView", "surfaceChanged width = " + w + ", height = " + h);

    DoodleItem doodleItem = ItemUtils.getDoodleItem();
    if (doodleItem != null) {
      doodleItem.layoutWidth = w;
      // A width of zero or less is logged with the call stack but is still stored.
      if (w <= 0) {
        Logger.debug("restoreState", "layoutWidth is set to 0:");
        DensityUtils.logStackTrace();
      }

      doodleItem.layoutHeight = h;
    }

    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // The handler gets each event first; only events it does not consume reach the default View
    // handling.
    if (touchHandler.handleTouch(e)) {
      return true;
    }

    return super.onTouchEvent(e);
  }
}
