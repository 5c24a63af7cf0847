package unnamed;

/**
 * Presenter of the tattoo sticker picker; the picker itself adds the stickers.
 */
public class TattooPresenter extends BasePresenter2<TattooView> {
    @Override
    public String getTag() {
        return "TattooPresenter";
    }
}
