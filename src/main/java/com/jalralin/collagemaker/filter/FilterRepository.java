package com.jalralin.collagemaker.filter;

import android.content.Context;

import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterConfig;
import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.StoragePaths;

/**
 * The filter strip's list: the built-in filters (Original, the sketch looks SK-1..SK-4), then
 * every filter of the downloaded store packs, pack by pack.
 */
public class FilterRepository {
    // Sketch textures are files 1, 3 and 4 of this pack; SK-2 needs none
    static final String SKETCH_PACK = "filter_sketch";

    public static List<FilterItem> getFilters(Context context) {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("Original", 0, new FilterType(), null));
        FilterConfig sketchPack = getSketchPack();
        for (int i = 1; i <= 4; i++) {
            FilterType type = new FilterType();
            type.setSketchIndex(i);
            if (i != 2) {
                type.setSketchPath(StoragePaths.getFilterPath(SKETCH_PACK) + "/" + SKETCH_PACK + i);
            }
            items.add(new FilterItem("SK-" + i, i, type, sketchPack));
        }
        for (FilterConfig pack : CloudStoreManager.getInstance().getFilterItems()) {
            for (int i = 1; i <= pack.fileCount; i++) {
                items.add(new FilterItem(pack, i));
            }
        }
        return items;
    }

    /** The pack the sketch textures are downloaded from, file by file. */
    static FilterConfig getSketchPack() {
        FilterConfig sketch = new FilterConfig();
        sketch.noExtension = true;
        sketch.name = SKETCH_PACK;
        sketch.downloadUrl = AppColorLists.configRoot + "incollage/filter/sketch/sketch";
        return sketch;
    }
}
