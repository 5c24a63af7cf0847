/*
 * Collects shapes and replays them onto an android Path, applying them in reverse order of
 * addition, last added first.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathShapeList {
    private List<Shape> shapes = new ArrayList<>();

    void addShape(Shape shape) {
        this.shapes.add(shape);
    }

    public void applyShapes(Path path) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            ShapeRenderer.applyToPath(path, shapes.get(i));
        }
    }
}
