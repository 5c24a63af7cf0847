/*
 * Mutable holder pairing a text string with its width, height and spacing values.
 */
package unnamed;

public class TextItem {
    public String text;
    public float width;
    public float height;
    public float spacing;
}
