/*
 * Gson adapter factory that returns its one adapter when the requested raw type is exactly either
 * of two classes. For any other type it returns null, so Gson goes on to other factories.
 */
package unnamed;

final class SingleTypeAdapterFactory implements TypeAdapterFactory {
    final Class type1;
    final Class type2;
    final TypeAdapter adapter;

    SingleTypeAdapterFactory(Class type1, Class type2, TypeAdapter adapter) {
        this.type1 = type1;
        this.type2 = type2;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // The match is by reference equality on Class, so a subclass of type1 or type2 does not
        // match.
        return (rawType == this.type1 || rawType == this.type2) ? this.adapter : null;
    }

    @Override
    public String toString() {
        // For example, it yields "Factory[type=" followed by both class names joined by "+", then
        // ",adapter=", the adapter and "]".
        return LogBuilder.finish(LogBuilder.newBuilder("Factory[type=").append(this.type1.getName()).append("+").append(this.type2.getName()).append(",adapter="), this.adapter, "]");
    }
}
