/*
 * Empty marker interface that nests an empty Callback marker interface.
 */
package unnamed;

public interface Callbacks {
    public interface Callback {
    }
}
