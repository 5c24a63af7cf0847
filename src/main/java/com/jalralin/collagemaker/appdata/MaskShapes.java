package com.jalralin.collagemaker.appdata;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shapes a photo or background can be cut to, built for a square of the given side:
 * 0 none (the whole square), 1 circle, 2 rounded square, 3 heart, 4 star, 5 hexagon, 6 diamond.
 */
public class MaskShapes {

    public static Path getMaskPath(float size, int index) {
        Path path = new Path();
        float c = size / 2f;
        switch (index) {
            case 1:
                path.addCircle(c, c, c, Path.Direction.CW);
                break;
            case 2:
                path.addRoundRect(new RectF(0, 0, size, size), size / 6f, size / 6f, Path.Direction.CW);
                break;
            case 3:
                // Two lobes meeting at the top centre and a point at the bottom
                path.moveTo(c, size * 0.28f);
                path.cubicTo(c, size * 0.05f, 0, size * 0.02f, 0, size * 0.32f);
                path.cubicTo(0, size * 0.6f, c * 0.8f, size * 0.75f, c, size);
                path.cubicTo(c * 1.2f, size * 0.75f, size, size * 0.6f, size, size * 0.32f);
                path.cubicTo(size, size * 0.02f, c, size * 0.05f, c, size * 0.28f);
                path.close();
                break;
            case 4:
                polygon(path, c, 5, true);
                break;
            case 5:
                polygon(path, c, 6, false);
                break;
            case 6:
                polygon(path, c, 4, false);
                break;
            default:
                path.addRect(0, 0, size, size, Path.Direction.CW);
        }
        return path;
    }

    /** A regular polygon (or star) around the square's centre, first corner at the top. */
    private static void polygon(Path path, float c, int corners, boolean star) {
        int points = star ? corners * 2 : corners;
        for (int i = 0; i < points; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / points;
            float r = star && i % 2 == 1 ? c * 0.45f : c;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }
}
