/*
 * A pointer-move hook whose default does nothing; subclasses may override it.
 */
package unnamed;

public class PointerListener {
    public void onPointerMove(float x, float y, ViewDimension dimension) {
    }
}
