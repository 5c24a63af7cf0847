package unnamed;

/**
 * A sticker image placed by a template: the image file name (text) in the template's folder, its
 * x offset (height) and y offset (width) as percentages of the collage, and its size as spacing
 * minus the x offset, also in percent.
 */
public class FrameSticker {
    public String text;
    public float height;
    public float width;
    public float spacing;
}
