package unnamed;

import android.view.View;

/**
 * Click listener base of the view bindings. Subclasses override either onClick or doClick;
 * onClick passes the click on to doClick.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        doClick(v);
    }

    /** Handles the click; subclasses that override onClick leave it unused. */
    public void doClick(View v) {
    }
}
