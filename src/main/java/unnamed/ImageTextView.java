package unnamed;

import android.text.Layout;

/**
 * The text editing screen as its presenter sees it.
 */
public interface ImageTextView extends IBaseEditView {
    /** Shows the delete button only while there is text. */
    void setDeleteVisible(boolean visible);

    /** The text's line count and alignment changed; alignment tabs apply from two lines. */
    void onAlignmentChanged(int lineCount, Layout.Alignment alignment);
}
