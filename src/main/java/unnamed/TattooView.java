package unnamed;

/**
 * View of the tattoo sticker picker (TattooFragment).
 */
public interface TattooView extends IBaseEditView {
    void hideOptionView();

    void showOptionView();

    void setItemLocked(boolean locked);

    void setPanelClickable(boolean clickable);
}
