package unnamed;

/**
 * The text adjust panel (case, alignment, shadow, blur, spacing) as its presenter sees it.
 */
public interface TextAdjustView {
    void requestRender(int mode);
}
