/*
 * Presenter base that holds a pending background setting for a batch of grid items and pushes it
 * out: mode, colour, blur level, pattern and custom image, and gradient position. The constructor
 * seeds the setting from the first grid item, and onSaveInstanceState and onRestoreInstanceState
 * round-trip it through a Bundle under fixed keys. applyBackground writes the whole setting to
 * AppPreferences and to every grid item, then refreshes the view. applyModeAndColor does the same
 * for mode and colour only. Both only log when there are no grid items.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.glitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemsManager;

import java.util.List;

public abstract class BaseBatchPresenter<V extends BatchView> extends BasePresenter<V> {

    protected Drawable mPreviewDrawable;
    protected Uri mSourceUri;
    protected Uri mThumbnailUri;
    protected int mPosition;
    protected int mSelectedIndex;
    protected int mPaddingSize;
    protected int mode;
    protected int color;
    protected int blurLevel;
    protected Uri patternUri;
    protected Uri customUri;
    /**
     * Not saved in the Bundle; after a restore it is rebuilt only for the gradient mode.
     */
    protected Drawable customDrawable;
    protected int gradientPosition;
    /**
     * lastId is persisted as the background id by applyBackground. curId is used once by
     * applyModeAndColor and then cleared.
     */
    protected String lastId;
    protected String curId;

    public BaseBatchPresenter() {
        // Index 0 is the first grid item; if it is absent, every field keeps its default of zero
        // or null.
        BackgroundItem backgroundItem = GlItemUtils.getGridItem(0);
        if (backgroundItem != null) {
            mode = backgroundItem.getMode();
            color = backgroundItem.getColor();
            blurLevel = backgroundItem.getAlignMode();
            patternUri = backgroundItem.getPatternUri();
            customUri = backgroundItem.getImageUri();
            customDrawable = backgroundItem.getDrawable();
            gradientPosition = backgroundItem.getIndex();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug(getTag(), "onRestoreInstanceState");
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mMode");
            color = savedInstanceState.getInt("mColor");
            blurLevel = savedInstanceState.getInt("mBlurLevel");
            gradientPosition = savedInstanceState.getInt("mGradientPosition");

            // A missing or empty string leaves the Uri as the constructor set it rather than
            // clearing it.
            String uri = savedInstanceState.getString("mPatternUri");
            if (!TextUtils.isEmpty(uri)) {
                patternUri = Uri.parse(uri);
            }

            uri = savedInstanceState.getString("mCustomUri");
            if (!TextUtils.isEmpty(uri)) {
                customUri = Uri.parse(uri);
            }

            lastId = savedInstanceState.getString("mLastId");
            curId = savedInstanceState.getString("mCurId");

            // mode 8 draws a gradient, rebuild its drawable from the saved position
            if (mode == 8 && customDrawable == null) {
                // A gradient position with no matching entry leaves customDrawable null.
                unnamed.BackgroundItem gradientItem = PatternCatalog.getGradientAt(gradientPosition);
                if (gradientItem != null) {
                    customDrawable = DrawableFactory.createGradient(gradientItem.getStartColor(), gradientItem.getEndColor());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug(getTag(), "onSaveInstanceState");
        if (outState != null) {
            outState.putInt("mMode", mode);
            outState.putInt("mColor", color);
            outState.putInt("mBlurLevel", blurLevel);
            outState.putInt("mGradientPosition", gradientPosition);

            // Null Uris are not written, so a later restore keeps the constructor's value for
            // them.
            if (patternUri != null) {
                outState.putString("mPatternUri", patternUri.toString());
            }

            if (customUri != null) {
                outState.putString("mCustomUri", customUri.toString());
            }

            outState.putString("mLastId", lastId);
            outState.putString("mCurId", curId);
        }
    }

    public boolean applyBackground() {
        List<BackgroundItem> items = GlItemUtils.getGridItems();
        if (items != null && items.size() != 0) {
            // With no lastId, the stored background id is left as it was.
            if (lastId != null) {
                AppPreferences.setBackgroundId(context, lastId);
            }

            AppPreferences.setBackgroundMode(context, mode);
            // The colour goes straight into the preferences under "GlImageBGColor"; apply()
            // commits it without blocking.
            AppPreferences.getPreferences(context).edit().putInt("GlImageBGColor", color).apply();
            AppPreferences.setBlurLevel(context, blurLevel);
            AppPreferences.setPatternUri(context, patternUri);
            AppPreferences.setBackgroundUri(context, customUri);

            for (BackgroundItem item : items) {
                item.setMode(mode);
                item.setColor(color);
                item.setAlignMode(blurLevel);
                item.setPatternUri(patternUri);
                item.setImageUri(customUri);
                item.setDrawable(customDrawable);
                // updateBitmap runs after all the setters, so each item redraws with the complete
                // new setting.
                item.updateBitmap();
            }
            GlItemsManager.getInstance().setEnabled(true);

            ((BatchView) view).refresh();
            return true;
        } else {
            Logger.debug("BaseBatchPresenter", "change background failed, items is null");
            return false;
        }
    }

    /**
     * The parameters shadow the fields of the same name, so this changes the items and the
     * preferences but not the presenter's own mode and colour, which later saves and
     * applyBackground use.
     */
    public void applyModeAndColor(int mode, int color) {
        List<BackgroundItem> items = GlItemUtils.getGridItems();
        if (items != null && items.size() != 0) {
            AppPreferences.setBackgroundMode(context, mode);
            AppPreferences.getPreferences(context).edit().putInt("GlImageBGColor", color).apply();
            // Pure white stores the id "White". Any other colour stores curId once and clears it,
            // so a later call without a new curId leaves the stored id alone.
            if (color == Color.WHITE) {
                AppPreferences.setBackgroundId(context, "White");
            } else if (curId != null) {
                AppPreferences.setBackgroundId(context, curId);
                curId = null;
            }

            for (BackgroundItem item : items) {
                item.setMode(mode);
                item.setColor(color);
            }
            GlItemsManager.getInstance().setEnabled(true);

            ((BatchView) view).refresh();
        } else {
            Logger.debug(getTag(), "change background failed, items is null");
        }
    }
}
