package com.jalralin.collagemaker.appdata;

/**
 * Named usage events: a main entry opened, and a picture saved in a mode (total_save counts every save).
 */
public enum AnalyticsEvent {
    edit_open,
    freestyle_open,
    grid_open,
    templates_open,
    edit_save,
    grid_save,
    templates_save,
    freestyle_save,
    multifit_save,
    total_save
}
