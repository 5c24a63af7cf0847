package unnamed;

/**
 * Grid presenter whose isAdjusting always reports false.
 */
public class ImageGridPresenter extends BaseImagePresenter<Object> {
    @Override
    public String getLogTag() {
        return "ImageGridPresenter";
    }

    @Override
    public boolean isAdjusting() {
        return false;
    }
}
