/*
 * Adapts a numeric type adapter to AtomicLong. Writing passes the current long value to the
 * delegate, and reading wraps the delegate's Number, narrowed by longValue, in a new AtomicLong.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

final class AtomicLongAdapter
    extends TypeAdapter {

  final TypeAdapter delegate;

  AtomicLongAdapter(TypeAdapter typeadapter) {
    delegate = typeadapter;
  }

  @Override
  public void write(JsonWriter jsonwriter, Object obj) throws IOException {
    AtomicLong atomiclong = (AtomicLong) obj;
    delegate.write(jsonwriter, Long.valueOf(atomiclong.get()));
  }

  @Override
  public Object read(JsonReader jsonreader) {
    Number number = (Number) delegate.read(jsonreader);
    return new AtomicLong(number.longValue());
  }
}
