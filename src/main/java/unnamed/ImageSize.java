/*
 * An immutable width and height in pixels. ratio divides them as floats, so 1600 by 1200 gives
 * about 1.333.
 */
package unnamed;

/** A width and height in pixels. */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float ratio() {
        return (float) width / height;
    }
}
