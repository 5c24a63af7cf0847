/*
 * Keeps the host's EditText and the selected TextItem in sync. The constructor copies the item's
 * text into the field, moves the cursor to the end and attaches a watcher. After each edit, the
 * watcher writes the text back into the item, rebuilds its layout, and updates the delete button,
 * the alignment control and the canvas. onDestroy detaches the watcher so later edits no longer
 * reach the item.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

/**
 * Text editing: what is typed into the host's edit text goes into the selected text item.
 */
public class ImageTextPresenter extends BasePresenter2<ImageTextView> {

    private final EditText editText;

    public ImageTextPresenter(EditText editText) {
        this.editText = editText;
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (editText != null) {
            if (textItem != null) {
                // The text is set before the watcher is attached, so loading the item's own text
                // does not trigger a write-back.
                editText.setText(textItem.getText());
                editText.setSelection(editText.length());
            }
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this watcher already exists when the
     * constructor registers it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
            // Edits are ignored while no text item is selected or while the view is detached.
            if (textItem == null || view == null) {
                return;
            }
            textItem.setText(s.toString());
            textItem.rebuildTextLayouts(true);
            view.setDeleteVisible(s.length() > 0);
            view.onAlignmentChanged(textItem.getLineCount(), textItem.getAlignment());
            view.invalidateItems();
        }
    };

    /** The delete button: clears the text, so typing starts over. */
    public void startEditing() {
        if (editText != null) {
            // Clearing the field goes through the watcher, which empties the item's text and hides
            // the delete button.
            editText.setText("");
        }
    }

    /** Leaving the editor: an item left without text is removed. */
    public void finishEditing() {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        // An item whose text is null or empty is removed from the holder instead of being left on
        // the canvas.
        if (textItem != null && TextUtils.isEmpty(textItem.getText())) {
            ItemHolder.getInstance().removeItem(textItem);
        }
        if (view != null) {
            view.invalidateItems();
        }
    }

    @Override
    public void onDestroy() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }
}
