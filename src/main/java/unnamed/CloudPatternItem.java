package unnamed;

/** A pattern of a downloaded background pack; its uri is a file path in the pack's folder. */
public class CloudPatternItem extends PatternItem {
}
