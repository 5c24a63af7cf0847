package com.jalralin.collagemaker.activity.adapter;

/**
 * One row of the settings list: its layout type (0 header, 1 title and subtitle, 2 clickable
 * text), the code SettingActivity acts on, and its texts.
 */
public class SettingItem {
    private final int type;
    private final int code;
    private final String title;
    private final String description;

    public SettingItem(int type, int code, String title, String description) {
        this.type = type;
        this.code = code;
        this.title = title;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
