/*
 * Reads a JSON number as a Double, consuming a JSON null and returning null; writes values through
 * the writer's Number overload.
 */
package unnamed;

import java.io.IOException;

final class DoubleTypeAdapter extends TypeAdapter {
    DoubleTypeAdapter() {
    }

    @Override
    public Object read(JsonReader in) {
        if (in.peek() != JsonToken.NULL) {
            return Double.valueOf(in.nextDouble());
        }
        in.nextNull();
        return null;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        out.value((Number) value);
    }
}
