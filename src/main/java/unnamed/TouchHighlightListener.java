/*
 * Touch listener that changes the alpha of every TextView and ImageView under the touched view and
 * returns false, leaving the event unconsumed for click and other handling.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TouchHighlightListener implements View.OnTouchListener {
   // dims text and images of the whole view tree while it is pressed
   private void applyTouchEffect(View view, MotionEvent event) {
      // Children are handled before the view itself, recursing through nested groups.
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int index = 0; index < group.getChildCount(); ++index) {
            this.applyTouchEffect(group.getChildAt(index), event);
         }
      }

      int action = event.getActionMasked();
      // Masked actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL; move events change
      // nothing.
      if (action == 0) {
         if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int color = textView.getCurrentTextColor();
            // Alpha 51 of 255 is 20% opacity; only the alpha channel of the colour changes.
            textView.setTextColor(Color.argb(51, Color.red(color), Color.green(color), Color.blue(color)));
         } else if (view instanceof ImageView) {
            ((ImageView) view).setAlpha(51);
         }
      } else if (action == 1 || action == 3) {
         if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int color = textView.getCurrentTextColor();
            // Restore forces alpha 255, so text that started partly transparent comes back fully
            // opaque.
            textView.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
         } else if (view instanceof ImageView) {
            ((ImageView) view).setAlpha(255);
         }
      }
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.applyTouchEffect(view, event);
      return false;
   }
}
