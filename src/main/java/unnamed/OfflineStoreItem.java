package unnamed;

/** An offline entry of sticker.json (entry "type" 2). */
public class OfflineStoreItem extends StoreItem {
}
