/*
 * Presenter tagged "ImageGridPresenter" that always reports it is not adjusting.
 */
package unnamed;

public class ImageGridPresenter extends BasePresenter2<IBaseEditView> {
    @Override
    public String getTag() {
        return "ImageGridPresenter";
    }

    @Override
    public boolean isAdjusting() {
        return false;
    }
}
