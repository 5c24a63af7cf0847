/*
 * Creates a TypeAdapter for a type token; implementations may return null.
 */
package unnamed;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken);
}
