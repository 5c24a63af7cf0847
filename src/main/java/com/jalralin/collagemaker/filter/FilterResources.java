package com.jalralin.collagemaker.filter;

import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Bundled icons of the built-in filters, in the order of FilterRepository's built-in list:
 * Original, then the sketch looks SK-1 to SK-4 (SK-2 has no picture of its own).
 */
public class FilterResources {
    public static final List<Integer> ICON_RES_IDS = Arrays.asList(
            R.drawable.a0n, R.drawable.a0p, R.drawable.a0n, R.drawable.a0r, R.drawable.a0s);
}
