/*
 * A Reader whose close and read methods always throw AssertionError.
 */
package unnamed;

import java.io.Reader;

final class ThrowingReader extends Reader {
    @Override
    public void close() {
        throw new AssertionError();
    }

    @Override
    public int read(char[] buffer, int offset, int length) {
        throw new AssertionError();
    }
}
