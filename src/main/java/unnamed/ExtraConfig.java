package unnamed;

/** The sale entry of sticker.json (entry "type" 0): the remove-ads page texts in localeInfo. */
public class ExtraConfig extends StoreItem {
}
