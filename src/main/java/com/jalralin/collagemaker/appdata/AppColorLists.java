package com.jalralin.collagemaker.appdata;

import java.util.Arrays;
import java.util.List;

/** Colour palettes, preset font names and the roots of the store's files. */
public class AppColorLists {
    /**
     * Root URL of the store server (configs, pack files, icons). Taken from the system property
     * "collagemaker.store.url"; defaults to a server on this machine.
     */
    public static String configRoot = System.getProperty("collagemaker.store.url", "http://127.0.0.1:8080/");

    /** Folder the downloaded packs go to: .sticker, .filter, .font, .frame and .bg below it. */
    public static String packRoot = AppPreferences.defaultSaveDir();

    /** Free colours, first in every colour list. */
    public static final Integer[] DEFAULT_COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548};

    /** Muted palette, unlocked by the "color_morandi" store item. */
    public static final List<Integer> MORANDI_COLORS = Arrays.asList(
            0xFFB8A9A0, 0xFFC7B299, 0xFFA39E93, 0xFF9FA8A3, 0xFF8E9AAF, 0xFFB5C4B1,
            0xFFD6C6B8, 0xFFA7A5C6, 0xFFC9ADA7, 0xFF94A3A1, 0xFFBFB5AF, 0xFF7D8B8C);

    /** Bright palette, unlocked by the "color_trendy" store item. */
    public static final List<Integer> TRENDY_COLORS = Arrays.asList(
            0xFFFF6F61, 0xFF6B5B95, 0xFF88B04B, 0xFFF7CAC9, 0xFF92A8D1, 0xFF955251,
            0xFFB565A7, 0xFF009B77, 0xFFDD4124, 0xFF45B8AC, 0xFFEFC050, 0xFF5B5EA6);

    /** Fonts that come with a built-in text style. */
    public static final String[] PRESET_FONTS = {"Permanentmaker", "Debby", "VT123", "Lobster",
            "TOONISH", "Calypsoka", "Homework Normal", "Insanibu", "Bebas", "Chunk Five", "College"};
}
