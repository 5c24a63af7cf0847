package com.jalralin.collagemaker.appdata;

/** Settings handed to the ad SDK at start. */
public class AdSettings {
    /** Ad SDK configuration: no networks or placements are configured. */
    public static final String adConfig = "{}";
}
