package com.jalralin.collagemaker.appdata;

/**
 * Steps of the user flow in the order a user reaches them; callers compare the ordinals.
 */
public enum NavigationAction {
    HOME,
    OPEN,
    NEXT,
    SAVE
}
