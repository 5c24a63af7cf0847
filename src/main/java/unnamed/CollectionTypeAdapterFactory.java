/*
 * Builds JSON adapters for collection types. create declines any raw type that is not a Collection
 * by returning null. Otherwise it resolves the element type, gets that element's adapter from gson
 * and an object constructor for the concrete collection type, and joins them in
 * CollectionTypeAdapter. That adapter writes a collection as a JSON array in iteration order, and
 * reads an array back into a newly constructed collection, adding elements in array order.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
  private final ConstructorConstructor constructorConstructor;

  public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
    this.constructorConstructor = constructorConstructor;
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    Type type = typeToken.getType();
    Class<? super T> rawType = typeToken.getRawType();

    {
      if (!Collection.class.isAssignableFrom(rawType)) {
        return null;
      }
    }

    Type elementType = GsonTypes.getCollectionElementType(type, rawType);
    TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
    ObjectConstructor<T> constructor = this.constructorConstructor.get(typeToken);

    @SuppressWarnings({"unchecked", "rawtypes"})
    TypeAdapter<T> result =
        new CollectionTypeAdapterFactory.CollectionTypeAdapter(
            gson, elementType, elementTypeAdapter, constructor);
    return result;
  }

  private static final class CollectionTypeAdapter<E> extends TypeAdapter<Collection<E>> {
    private final TypeAdapter<E> elementAdapter;
    private final ObjectConstructor<? extends Collection<E>> collectionConstructor;

    public CollectionTypeAdapter(
        Gson context,
        Type elementType,
        TypeAdapter<E> elementTypeAdapter,
        ObjectConstructor<? extends Collection<E>> collectionConstructor) {
      // The element adapter is wrapped together with the declared element type and the gson
      // context, and every element read or write goes through that wrapper.
      this.elementAdapter =
          new TypeAdapterRuntimeTypeWrapper<E>(context, elementTypeAdapter, elementType);
      this.collectionConstructor = collectionConstructor;
    }

    @Override
    public void write(JsonWriter out, Collection<E> collection) throws IOException {
      if (collection == null) {
        out.nullValue();
        return;
      }

      out.beginArray();
      for (E element : collection) {
        this.elementAdapter.write(out, element);
      }
      out.endArray();
    }

    @Override
    public Collection<E> read(JsonReader in) throws IOException {
      // JSON null maps to a null collection, but an empty array [] yields an empty collection
      // rather than null.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      // Each read constructs its own collection, so no two reads return the same instance.
      Collection<E> collection = this.collectionConstructor.construct();
      in.beginArray();
      while (in.hasNext()) {
        E instance = this.elementAdapter.read(in);
        collection.add(instance);
      }
      in.endArray();
      return collection;
    }
  }
}
