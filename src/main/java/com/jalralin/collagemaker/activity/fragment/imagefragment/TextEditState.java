package com.jalralin.collagemaker.activity.fragment.imagefragment;

/**
 * State of the text editor shared by its panels: whether the text was changed since the last
 * sync, and the editing and keyboard flags the editor last reported. The first commit calls it
 * under the name PhotoLoadThread, which is the background-image loader thread.
 */
final class TextEditState {
    static boolean changed;
    static boolean synced;
    static boolean editing;
    static boolean keyboardShown;

    private TextEditState() {
    }

    /** The text was touched (keyboard opened or keyboard tab chosen). */
    static void markChanged() {
        changed = true;
        synced = false;
    }

    /** A panel switch or the editor closing takes the changes in. */
    static void syncState() {
        synced = true;
    }

    /** After an apply nothing is pending any more. */
    static void resetState() {
        changed = false;
    }

    /** The editor is closing: what it synced no longer holds. */
    static void invalidateState() {
        synced = false;
    }

    static void updateState(boolean isEditing, boolean isKeyboardShown) {
        editing = isEditing;
        keyboardShown = isKeyboardShown;
    }
}
