package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * One row of the filter strip. A store filter is file index of its pack (FilterConfig): its look
 * up table is name + index in the pack folder, its thumbnail "thumb" + index, its label
 * namePrefix + index. A built-in one has no pack of its own; the sketch looks SK-n carry the
 * filter_sketch pack their texture comes from.
 */
public class FilterItem {
    // Label background of built-in filters and of packs without a theme color
    static final int DEFAULT_COLOR = 0xB2000000;

    private final String mName;
    private final String mGroupName;
    private final int mIndex;
    private final boolean mBuiltIn;
    private final FilterConfig mStoreItem;
    private final FilterType mFilterType;
    private final int mColor;

    /** A built-in filter. */
    public FilterItem(String name, int index, FilterType filterType, FilterConfig sketchPack) {
        mName = name;
        mGroupName = "";
        mIndex = index;
        mBuiltIn = true;
        mStoreItem = sketchPack;
        mFilterType = filterType;
        mColor = DEFAULT_COLOR;
    }

    /** Filter index (from 1) of a downloaded store pack. */
    public FilterItem(FilterConfig pack, int index) {
        mName = pack.namePrefix + index;
        mGroupName = pack.name;
        mIndex = index;
        mBuiltIn = false;
        mStoreItem = pack;
        mFilterType = new FilterType();
        mFilterType.setLookupPath(StoragePaths.getFilterPath(pack.name) + "/" + pack.name + index
                + (pack.noExtension ? "" : ".png"));
        int color = DEFAULT_COLOR;
        if (!TextUtils.isEmpty(pack.themeColor)) {
            try {
                color = Color.parseColor(pack.themeColor);
            } catch (IllegalArgumentException e) {
                Logger.debug("FilterItem", "bad themeColor " + pack.themeColor);
            }
        }
        mColor = color;
    }

    /** The label shown under the thumbnail, e.g. "F3" or "SK-1". */
    public String getName() {
        return mName;
    }

    /** Pack name; empty for built-in filters. */
    public String getGroupName() {
        return mGroupName;
    }

    /** Pack name + index, e.g. "filter_retro3": names the filter in saved state and unlocks. */
    public String getKey() {
        return mGroupName + mIndex;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isBuiltIn() {
        return mBuiltIn;
    }

    /** The pack whose files this filter needs, or null. */
    public FilterConfig getStoreItem() {
        return mStoreItem;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public int getColor() {
        return mColor;
    }

    /** Where the store thumbnail is kept once downloaded; null for built-in filters. */
    public String getThumbPath() {
        if (mBuiltIn) {
            return null;
        }
        return StoragePaths.getFilterPath(mGroupName) + "/thumb" + mIndex
                + (mStoreItem.noExtension ? "" : ".jpg");
    }

    /** True when the pack must be unlocked (rewarded video or purchase) before use. */
    public boolean isLocked() {
        return mStoreItem != null && (mStoreItem.type == 1 || mStoreItem.type == 2);
    }
}
