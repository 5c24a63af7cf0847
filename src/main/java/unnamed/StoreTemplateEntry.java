package unnamed;

/** A text box of a template; fontFile is a font shipped in the template's folder. */
public class StoreTemplateEntry {
    public String fontFile;
}
