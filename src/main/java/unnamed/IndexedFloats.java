/*
 * Immutable value holding an integer index together with two float values.
 */
package unnamed;

public class IndexedFloats {
    public final int index;
    public final float first;
    public final float second;

    public IndexedFloats(int index, float first, float second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }
}
