package unnamed;

/**
 * A text box placed by a template. With left > 0 the text is fitted into the box left/top/right/
 * bottom (percent of the collage); otherwise it sits at offsetXPercent/offsetYPercent at textSize.
 * alignment names a Layout.Alignment; textColor is a "#rrggbb" string; fontName is a font file.
 */
public class TextTemplateItem {
    public String text;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float offsetXPercent;
    public float offsetYPercent;
    public String alignment;
    public int textSize;
    public String textColor;
    public String fontName;
}
