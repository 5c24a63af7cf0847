/*
 * Reads JSON numbers as int values through nextInt and writes any Number unchanged. JSON null maps
 * to null, and a NumberFormatException is rethrown wrapped in ProcessingException.
 */
package unnamed;

import java.io.IOException;

final class IntegerTypeAdapter extends TypeAdapter<Number> {
  IntegerTypeAdapter() {
  }

  @Override
  public void write(JsonWriter out, Number value) throws IOException {
    out.value(value);
  }

  @Override
  public Number read(JsonReader in) {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    } else {
      try {
        return in.nextInt();
      } catch (NumberFormatException e) {
        throw new ProcessingException(e);
      }
    }
  }
}
