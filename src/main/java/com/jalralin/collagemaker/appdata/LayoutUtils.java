package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.StoragePaths;
import unnamed.StoreTemplateItem;

/**
 * The grid layouts. A layout is one polygon per photo, its points in percent of the collage
 * (0..100, clockwise from top-left). A point with x == -1 is no vertex: its y names a mask.
 * A layout's id is its thumbnail drawable, R.drawable.layout_<photoCount>_<variant>; layoutIds[n]
 * lists the layouts for n photos, the first being the default.
 */
public class LayoutUtils {
    public static final int MAX_PHOTOS = 18;

    public static final Integer[][] layoutIds = new Integer[MAX_PHOTOS + 1][];
    private static final Map<Integer, PointF[][]> LAYOUTS = new HashMap<>();
    /** Layouts with slanted cells: drawn without corner radius. */
    private static final Set<Integer> SPECIAL = new HashSet<>();

    static {
        layoutIds[0] = new Integer[0];
        for (int n = 1; n <= MAX_PHOTOS; n++) {
            List<Integer> ids = new ArrayList<>();
            add(ids, n, 0, grid(n, false));
            int cols = (int) Math.ceil(Math.sqrt(n));
            // The transposed grid differs unless n fills a square exactly
            if (n > 1 && !(cols * cols == n)) add(ids, n, 1, grid(n, true));
            if (n >= 3 && n <= 4) {
                add(ids, n, 2, strips(n, false));
                add(ids, n, 3, strips(n, true));
            }
            if (n >= 3 && n <= 9) {
                add(ids, n, 4, bigFirst(n, false));
                add(ids, n, 5, bigFirst(n, true));
            }
            if (n == 2) {
                add(ids, n, 6, new PointF[][]{
                        {new PointF(0, 0), new PointF(60, 0), new PointF(40, 100), new PointF(0, 100)},
                        {new PointF(60, 0), new PointF(100, 0), new PointF(100, 100), new PointF(40, 100)}});
                SPECIAL.add(drawableId(2, 6));
            }
            layoutIds[n] = ids.toArray(new Integer[0]);
        }
    }

    private static int drawableId(int n, int variant) {
        try {
            return R.drawable.class.getField("layout_" + n + "_" + variant).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void add(List<Integer> ids, int n, int variant, PointF[][] points) {
        int id = drawableId(n, variant);
        if (LAYOUTS.containsKey(id)) return;
        LAYOUTS.put(id, points);
        ids.add(id);
    }

    private static PointF[] rect(float l, float t, float r, float b) {
        return new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)};
    }

    /** Rows of near-equal size (or columns when transposed); earlier rows take the extra cells. */
    private static PointF[][] grid(int n, boolean transposed) {
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (float) cols);
        PointF[][] cells = new PointF[n][];
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = n / rows + (row < n % rows ? 1 : 0);
            for (int col = 0; col < inRow; col++) {
                float a0 = 100f * col / inRow, a1 = 100f * (col + 1) / inRow;
                float b0 = 100f * row / rows, b1 = 100f * (row + 1) / rows;
                cells[index++] = transposed ? rect(b0, a0, b1, a1) : rect(a0, b0, a1, b1);
            }
        }
        return cells;
    }

    /** n equal stripes, stacked or side by side. */
    private static PointF[][] strips(int n, boolean vertical) {
        PointF[][] cells = new PointF[n][];
        for (int i = 0; i < n; i++) {
            float a0 = 100f * i / n, a1 = 100f * (i + 1) / n;
            cells[i] = vertical ? rect(a0, 0, a1, 100) : rect(0, a0, 100, a1);
        }
        return cells;
    }

    /** One large cell on the top (or left) half, the others laid out in the other half. */
    private static PointF[][] bigFirst(int n, boolean left) {
        PointF[][] rest = n - 1 <= 4 ? strips(n - 1, !left) : grid(n - 1, left);
        PointF[][] cells = new PointF[n][];
        cells[0] = left ? rect(0, 0, 50, 100) : rect(0, 0, 100, 50);
        for (int i = 1; i < n; i++) {
            cells[i] = rest[i - 1];
            for (PointF p : cells[i]) {
                if (left) p.x = 50 + p.x / 2;
                else p.y = 50 + p.y / 2;
            }
        }
        return cells;
    }

    /** A copy of the layout's points, or null for an unknown id; callers may move the points. */
    public static PointF[][] getLayoutPoints(int layoutId) {
        PointF[][] points = LAYOUTS.get(layoutId);
        if (points == null) return null;
        PointF[][] copy = new PointF[points.length][];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new PointF[points[i].length];
            for (int j = 0; j < points[i].length; j++) copy[i][j] = new PointF(points[i][j].x, points[i][j].y);
        }
        return copy;
    }

    public static int getDefaultLayoutIndex(int photoCount) {
        return photoCount >= 1 && photoCount <= MAX_PHOTOS ? layoutIds[photoCount][0] : -1;
    }

    public static PointF[][] getDefaultPoints(int photoCount) {
        return getLayoutPoints(getDefaultLayoutIndex(photoCount));
    }

    /** The layout the user chose for this photo count, else the default one. */
    public static PointF[][] getPointFs(Context context, int photoCount) {
        PointF[][] points = getLayoutPoints(AppPreferences.getLayoutId(context, photoCount));
        return points != null && points.length == photoCount ? points : getDefaultPoints(photoCount);
    }

    public static boolean isSpecialLayout(int layoutId) {
        return SPECIAL.contains(layoutId);
    }

    /** A layout whose cells carry masks: no border, and its ratio is fixed. */
    public static boolean isAbnormalTemplate(int layoutId) {
        PointF[][] points = LAYOUTS.get(layoutId);
        if (points == null) return false;
        for (PointF[] cell : points) {
            for (PointF p : cell) {
                if (p.x == -1) return true;
            }
        }
        return false;
    }

    /** Drawable of mask n for a cell; the app ships no mask drawables, so cells stay unmasked. */
    public static int getMaskIndex(int mask) {
        return 0;
    }

    /**
     * A template's layout, read from its json: "layout" holds one array of x,y percentages per
     * photo and "names" one mask file per photo, in the template's folder (null when it has
     * none). Without a layout the default grid for its photo count is used.
     */
    public static Pair<PointF[][], ArrayList<String>> getLayoutPoints(StoreTemplateItem item) {
        ArrayList<String> names = new ArrayList<>();
        PointF[][] points = null;
        try {
            if (!TextUtils.isEmpty(item.json)) {
                JSONObject json = new JSONObject(item.json);
                JSONArray layout = json.optJSONArray("layout");
                if (layout != null) {
                    points = new PointF[layout.length()][];
                    for (int i = 0; i < layout.length(); i++) {
                        JSONArray cell = layout.getJSONArray(i);
                        points[i] = new PointF[cell.length() / 2];
                        for (int j = 0; j < points[i].length; j++) {
                            points[i][j] = new PointF((float) cell.getDouble(2 * j), (float) cell.getDouble(2 * j + 1));
                        }
                    }
                }
                JSONArray array = json.optJSONArray("names");
                for (int i = 0; array != null && i < array.length(); i++) {
                    names.add(StoragePaths.getFramePath(item.name) + "/" + array.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            points = null;
        }
        if (points == null) points = getDefaultPoints(item.photoCount);
        return new Pair<>(points, names.isEmpty() ? null : names);
    }
}
