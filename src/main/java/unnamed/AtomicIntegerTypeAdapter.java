/*
 * Writes an AtomicInteger as its current int value and reads one back into a new AtomicInteger,
 * turning a NumberFormatException from the reader into ProcessingException.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

final class AtomicIntegerTypeAdapter extends TypeAdapter {
    @Override
    public void writeValue(JsonWriter out, Object value) throws IOException {
        out.value(((AtomicInteger) value).get());
    }

    @Override
    public Object readValue(JsonReader in) {
        try {
            return new AtomicInteger(in.nextInt());
        } catch (NumberFormatException ex) {
            throw new ProcessingException(ex);
        }
    }
}
