package com.jalralin.collagemaker.appdata;

import android.app.Activity;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * App-wide state: the editor mode the home entry chose (1 edit, 2 grid, 16 batch, 32 free,
 * 64 template) and flags shared between screens.
 */
public class AppConfig {
    public static final int MODE_EDIT = 1;
    public static final int MODE_GRID = 2;
    public static final int MODE_TEMPLATE = 64;

    /** Placement the unlock screen loads its rewarded video for. */
    public static final int REWARDED_UNLOCK = 1;
    /** Result a delayed task reports when its time ran out. */
    public static final int RESULT_TIMEOUT = -1;

    private static int sMode = MODE_GRID;
    private static int sHomeState;

    /** The activity in front, for the card ads. */
    public static Activity currentActivity;
    /** Set while a share intent is out, with the activity that sent it. */
    public static boolean isSharing;
    public static Activity shareActivity;
    /** Result page that opened the preview, and whether the preview is up. */
    public static Activity previewCaller;
    public static boolean previewShowing;
    public static boolean backClicked;
    public static boolean galleryFromEdit;
    /** Keeps the selection when the background panel closes. */
    public static boolean skipCleanup;

    public static void setMode(int mode) {
        sMode = mode;
    }

    public static int getMode() {
        return sMode;
    }

    public static boolean isEditMode() {
        return sMode == MODE_EDIT;
    }

    public static boolean isPhotoGridMode() {
        return sMode == MODE_GRID;
    }

    public static boolean isTemplateMode() {
        return sMode == MODE_TEMPLATE;
    }

    /** The editor's add button sits in its tools menu; the grid-add popup button is not used. */
    public static boolean isToolsMenuMode() {
        return true;
    }

    /** Rotating in the grid and template editors leaves the item view in edit mode. */
    public static boolean keepEditMode() {
        return !isEditMode();
    }

    /** Suffix of per-mode preference keys. */
    public static String getSuffix() {
        return String.valueOf(sMode);
    }

    /** Screen shown on the home page (0 = home itself). */
    public static void setHomeState(int state) {
        sHomeState = state;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    /** Subscription state, as the purchase flow stored it. */
    public static boolean isPro() {
        return AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                .getBoolean("SubscribePro", false);
    }

    public static boolean isCustomStickerAllowed() {
        return true;
    }

    /** Limited builds may pick 10 photos instead of 18. */
    public static boolean isLimitedVersion() {
        return false;
    }

    public static boolean isMultiSelectRestricted() {
        return false;
    }

    public static boolean isPositionModeForced() {
        return false;
    }

    /** Saves of a single photo are not scaled above its own size. */
    public static boolean isUpscaleAllowed() {
        return false;
    }

    public static boolean isCompatMode() {
        return false;
    }

    public static boolean isSimpleLayout() {
        return false;
    }

    /** Backgrounds are blurred unless this is set. */
    public static boolean isBlurDisabled() {
        return false;
    }
}
