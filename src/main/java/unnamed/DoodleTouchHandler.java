/*
 * Turns touches on a doodle view into strokes. Single-pointer events draw into the current doodle
 * item, and events with more pointers go to a gesture detector. The drag, scale and transform
 * callbacks of this listener are empty, so multi-finger input changes nothing here.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleStroke;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public class DoodleTouchHandler implements MultiTouchListener {
    private MultiTouchDetector gestureDetector;
    private DoodleView view;

    public DoodleTouchHandler(DoodleView doodleView) {
        this.view = doodleView;
        this.gestureDetector = com.bumptech.glide.load.f.a(doodleView.getContext(), this, new GestureCallback());
    }

    public boolean handleTouch(MotionEvent event) {
        // Touches are handled only while the selected item is a doodle item and ItemUtils returns
        // one; otherwise false is returned so other handlers can take the event.
        if (!(ItemHolder.getInstance().getSelectedItem() instanceof DoodleItem)) {
            return false;
        }

        DoodleItem doodleItem = ItemUtils.getDoodleItem();
        if (doodleItem == null) {
            return false;
        }

        if (event.getPointerCount() == 1) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down starts a new stroke and records its first point, so later move and up
                    // events extend this stroke.
                    doodleItem.startStroke(x, y);
                    doodleItem.addPoint(new PointF(x, y));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move marks the content changed before it adds the point.
                    ItemUtils.setChanged(true);
                    doodleItem.addPoint(new PointF(x, y));
                    break;
                case MotionEvent.ACTION_UP:
                    DoodleStroke currentStroke = doodleItem.getCurrentStroke();
                    // The final point is added only to a stroke that already has points. Other
                    // actions, such as cancel, add nothing but still trigger the redraw below.
                    if (currentStroke != null && currentStroke.getPointCount() > 0) {
                        currentStroke.addPoint(new PointF(x, y));
                    }
                    break;
            }

            view.invalidate();
        } else {
            gestureDetector.onTouchEvent(event);
        }

        // Returns true for every event once a doodle item is present, consuming it whether it drew
        // or went to the detector.
        return true;
    }

    @Override
    public void onDrag(MotionEvent event, float deltaX, float deltaY) {

    }

    @Override
    public void onScale(MotionEvent event, float scale, float scaleX, float scaleY) {

    }

    @Override
    public void onTransform(MotionEvent event, float deltaX, float deltaY, float scale, float rotation) {

    }

    private class GestureCallback extends GestureBase.BaseGestureListener {
    }
}
