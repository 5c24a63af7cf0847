/*
 * Shows only store templates whose category is 2, rebuilt from a fresh copy of CloudStoreManager's
 * template list on each load, and passes 1 to openTemplateWithName.
 */
package com.jalralin.collagemaker.store;

import java.util.ArrayList;

import unnamed.StoreItem;
import unnamed.StoreTemplateItem;

public class TemplateStoryFragment extends TemplateBaseFragment {

    @Override
    protected String getLogTag() {
        return "TemplateStoryFragment";
    }

    @Override
    int updateColorSeekBar() {
        return 1;
    }

    @Override
    void loadTemplates() {
        templates = new ArrayList<>();
        ArrayList<StoreItem> allTemplates = new ArrayList<>(CloudStoreManager
                .getInstance().getTemplateList());
        for (StoreItem item : allTemplates) {
            // category 2 holds story templates
            if (((StoreTemplateItem) item).category == 2) {
                templates.add(item);
            }
        }
    }

}
