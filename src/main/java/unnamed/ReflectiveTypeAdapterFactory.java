/*
 * Builds JSON type adapters for ordinary classes by reflecting over their declared fields. create
 * walks the class and each superclass up to Object and keeps the fields the Excluder admits. It
 * resolves their generic types and binds each JSON name to a ReflectiveBoundField. The resulting
 * name map goes with an ObjectConstructor into ReflectiveAdapter. The adapter reads by looking up
 * each incoming name in that map and writes by iterating the map in insertion order, subclass
 * fields first.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

    private final ReflectionAccessor accessChecker = ReflectionAccessor.getInstance();

    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;
    private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy,
                                        Excluder excluder,
                                        JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Returns true when the field is kept for this direction, that is, when the Excluder rejects
     * neither the field's type nor the field itself.
     */
    public boolean excludeField(Field f, boolean serialize) {
        Excluder excluder = this.excluder;
        return !excluder.excludeClass(f.getType(), serialize)
                && !excluder.excludeField(f, serialize);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ConstructorConstructor ctorFactory = constructorConstructor;
        TypeToken<T> ctorToken = type;
        ObjectConstructor<T> objectConstructor = ctorFactory.get(ctorToken);
        Map<String, BoundField> boundFields = new LinkedHashMap<>();

        // Interfaces have no fields to bind, so their adapter gets an empty map and relies on
        // objectConstructor alone.
        if (raw.isInterface()) {
            return new ReflectiveAdapter<T>(objectConstructor, boundFields);
        }

        Type currentType = type.getType();
        Class<?> currentRaw = raw;
        // Each superclass is resolved against the current generic type. For example, for class
        // IntBox extends Box<Integer>, a field T value declared in Box binds with type Integer.
        while (currentRaw != Object.class) {
            Field[] fields = currentRaw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize  = excludeField(field, true);
                boolean deserialize = excludeField(field, false);

                // A field excluded in both directions is never made accessible or bound.
                if (!serialize && !deserialize) {
                    continue;
                }
                accessChecker.makeAccessible(field);
                Type fieldType = $Gson$Types.resolve(
                        currentType,
                        currentRaw,
                        field.getGenericType());

                List<String> namesList;
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                // Without @SerializedName, the naming policy supplies a single name. With it, the
                // primary value comes first and any alternates follow.
                if (annotation == null) {
                    namesList = Collections.singletonList(fieldNamingPolicy.translateName(field));
                } else {
                    String name = annotation.value();
                    String[] alternate = annotation.alternate();
                    if (alternate.length == 0) {
                        namesList = Collections.singletonList(name);
                    } else {
                        int totalSize = 1 + alternate.length;
                        namesList = new ArrayList<>(totalSize);
                        namesList.add(name);
                        for (String alt : alternate) {
                            namesList.add(alt);
                        }
                    }
                }

                BoundField primaryBinding = null;
                for (int i = 0, size = namesList.size(); i < size; ++i) {
                    String actualName = namesList.get(i);
                    // only the primary name is used when serializing
                    if (i != 0) {
                        // Once cleared, serialize stays false for every remaining alternate of
                        // this field.
                        serialize = false;
                    }

                    TypeToken<?> fieldTypeToken = TypeToken.get(fieldType);
                    boolean isPrimitive = Primitives.isPrimitive(fieldTypeToken.getRawType());

                    JsonAdapter jsonAnn = field.getAnnotation(JsonAdapter.class);
                    TypeAdapter<?> typeAdapter = null;
                    // A @JsonAdapter annotation on the field takes priority. hasCustomAdapter
                    // records this so that write uses that adapter directly instead of wrapping
                    // it.
                    if (jsonAnn != null) {
                        typeAdapter = jsonAdapterFactory.getTypeAdapter(constructorConstructor,
                                gson,
                                fieldTypeToken,
                                jsonAnn);
                    }
                    final boolean hasCustomAdapter = (typeAdapter != null);

                    if (typeAdapter == null) {
                        typeAdapter = gson.getAdapter(fieldTypeToken);
                    }

                    BoundField bound = new ReflectiveBoundField(this, actualName, serialize,
                            deserialize, field, hasCustomAdapter, typeAdapter,
                            gson, fieldTypeToken, isPrimitive);

                    // put returns any binding already stored under this name, and only the first
                    // such collision is kept. For example, if a subclass and its superclass both
                    // declare id, the subclass is walked first, the superclass binding replaces
                    // it, and the exception names id.
                    BoundField previous = boundFields.put(actualName, bound);
                    if (primaryBinding == null) {
                        primaryBinding = previous;
                    }
                }

                if (primaryBinding != null) {
                    throw new IllegalArgumentException(
                            type.getType() + " declares multiple JSON fields named " + primaryBinding.name
                    );
                }
            }

            TypeToken<?> ttSuper = TypeToken.get(
                    $Gson$Types.resolve(
                            currentType,
                            currentRaw,
                            currentRaw.getGenericSuperclass()));
            currentType = ttSuper.getType();
            currentRaw = ttSuper.getRawType();
        }

        return new ReflectiveAdapter<T>(objectConstructor, boundFields);
    }

    public static final class ReflectiveAdapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> objectConstructor;
        private final Map<String, BoundField> boundFields;

        ReflectiveAdapter(ObjectConstructor<T> ctor,
                          Map<String, BoundField> fields) {
            this.objectConstructor = ctor;
            this.boundFields = fields;
        }

        @Override
        public T read(JsonReader in) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            T instance = objectConstructor.construct();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    BoundField field = boundFields.get(key);
                    // Unknown names and bindings not marked for reading are skipped along with
                    // their whole value.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                        continue;
                    }
                    ReflectiveBoundField reflectiveField = (ReflectiveBoundField) field;
                    Object fieldValue = reflectiveField.typeAdapter.read(in);
                    // A JSON null for a primitive field is dropped, leaving the constructed value,
                    // because Field.set cannot store null in a primitive.
                    if (fieldValue == null && reflectiveField.isPrimitive) {
                        continue;
                    }

                    reflectiveField.field.set(instance, fieldValue);
                }
            } catch (IllegalStateException e) {
                throw new ProcessingException(e);
            } catch (IllegalAccessException e) {
                // Every bound field was made accessible in create, so an access failure is raised
                // as an AssertionError.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    // A field whose value is the object itself is skipped, so a self-reference
                    // does not recurse while writing.
                    boolean shouldWrite = boundField.serialized
                            && ((ReflectiveBoundField) boundField).field.get(value) != value;
                    if (shouldWrite) {
                        out.name(boundField.name);
                        ReflectiveBoundField reflectiveField = (ReflectiveBoundField) boundField;
                        Object fieldVal = reflectiveField.field.get(value);
                        TypeAdapter adapter = reflectiveField.jsonAdapterPresent
                                ? reflectiveField.typeAdapter
                                : new TypeAdapterRuntimeTypeWrapper<>(
                                reflectiveField.context,
                                reflectiveField.typeAdapter,
                                reflectiveField.fieldType.getType());
                        adapter.write(out, fieldVal);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }

    /**
     * Base of every binding. Alternate names are created with serialized set to false.
     */
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String n, boolean s, boolean d) {
            name = n;
            serialized = s;
            deserialized = d;
        }
    }
}
