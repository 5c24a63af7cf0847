package unnamed;

import java.util.List;

/**
 * A tattoo sticker pack's asset config (config.json): grid columns, whether stickers are blended
 * by multiply, and the sticker file paths.
 */
public class StickerConfig {
    public int itemPerRow;
    public boolean needMultiply;
    public List<String> tattooItemsUrls;
}
