package unnamed;

/**
 * Photo load task of the editor; Callback hears when its photos are loaded.
 */
public class ImageLoadTask {
    public interface Callback {
    }
}
