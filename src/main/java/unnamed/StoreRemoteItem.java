package unnamed;

/**
 * Store item whose icon is shown from a separate preview image.
 */
public class StoreRemoteItem extends StoreItem {
    public String previewUrl;
}
