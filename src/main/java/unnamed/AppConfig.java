package unnamed;

/**
 * Gallery display settings shared by the picker views.
 */
public class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    /** Whether thumbnails are decoded at the exact cell size; off, so they are sampled down. */
    public boolean useExactSize;
}
