/*
 * Abstract base for iterators that produce elements of type T; it declares no members itself.
 */
package unnamed;

import java.util.Iterator;

abstract class ConvertingIterator<F, T> implements Iterator<T> {
}
