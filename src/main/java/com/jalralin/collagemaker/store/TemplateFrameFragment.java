/*
 * Shows only store templates whose category is not 2, rebuilt from a fresh copy of
 * CloudStoreManager's template list on each load, and passes 2 to openTemplateWithName.
 */
package com.jalralin.collagemaker.store;

import java.util.ArrayList;

import unnamed.StoreItem;
import unnamed.StoreTemplateItem;

public class TemplateFrameFragment extends TemplateBaseFragment {

    @Override
    protected String getLogTag() {
        return "TemplateFrameFragment";
    }

    @Override
    int updateColorSeekBar() {
        return 2;
    }

    @Override
    void loadTemplates() {
        templates = new ArrayList<>();
        ArrayList<StoreItem> allTemplates = new ArrayList<>(CloudStoreManager
                .getInstance().getTemplateList());
        for (StoreItem item : allTemplates) {
            // category 2 holds story templates; keep everything else
            if (((StoreTemplateItem) item).category != 2) {
                templates.add(item);
            }
        }
    }
}
