/*
 * Shows every template from CloudStoreManager in the shared template grid and passes 0 to
 * openTemplateWithName.
 */
package com.jalralin.collagemaker.store;

import java.util.ArrayList;

public class TemplateAllFragment extends TemplateBaseFragment {

    @Override
    protected String getLogTag() {
        return "TemplateAllFragment";
    }

    @Override
    int updateColorSeekBar() {
        return 0;
    }

    @Override
    void loadTemplates() {
        templates = new ArrayList<>(CloudStoreManager.getInstance().getTemplateList());
    }
}
