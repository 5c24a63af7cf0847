package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilsTest {

    /** Every built-in grid layout has one cell per photo and its rectangles cover the frame. */
    @Test
    public void builtInLayoutsTileTheFrame() {
        for (int count = 1; count <= LayoutUtils.MAX_PHOTOS; count++) {
            assertTrue(LayoutUtils.layoutIds[count].length > 0);
            for (int id : LayoutUtils.layoutIds[count]) {
                PointF[][] cells = LayoutUtils.getLayoutPoints(id);
                assertEquals("cells of layout " + id, count, cells.length);
                float area = 0;
                for (PointF[] cell : cells) {
                    // shoelace formula over the cell's polygon
                    float twice = 0;
                    for (int i = 0; i < cell.length; i++) {
                        PointF a = cell[i], b = cell[(i + 1) % cell.length];
                        assertTrue(a.x >= 0 && a.x <= 100 && a.y >= 0 && a.y <= 100);
                        twice += a.x * b.y - b.x * a.y;
                    }
                    area += Math.abs(twice) / 2;
                }
                assertEquals("area of layout " + id, 100 * 100, area, 1);
            }
        }
    }

    /** The layout chosen for one photo count is kept for it alone; a stale choice falls back. */
    @Test
    public void chosenLayoutIsKeptPerPhotoCount() {
        Context context = RuntimeEnvironment.getApplication();
        int chosen = LayoutUtils.layoutIds[3][1];
        AppPreferences.setLayoutId(context, 3, chosen);

        assertEquals(chosen, AppPreferences.getLayoutId(context, 3));
        assertEquals(LayoutUtils.getDefaultLayoutIndex(4), AppPreferences.getLayoutId(context, 4));
        assertEquals(LayoutUtils.getLayoutPoints(chosen)[0][2], LayoutUtils.getPointFs(context, 3)[0][2]);

        // A layout of another photo count stored for 5 photos is not used for 5 photos.
        AppPreferences.setLayoutId(context, 5, LayoutUtils.layoutIds[2][0]);
        assertEquals(5, LayoutUtils.getPointFs(context, 5).length);
    }
}
