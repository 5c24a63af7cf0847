package unnamed;

import java.util.Date;

// Supplies the Date adapter for Date type tokens
final class DateTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Matches the exact raw type only. Subclasses of Date get null, and Gson tries other
        // factories.
        return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
}
