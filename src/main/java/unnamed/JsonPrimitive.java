/*
 * Holds one JSON primitive value, a Boolean, Number or String, and converts it between these forms
 * on demand. The getAs methods format numbers and booleans as text and parse strings as numbers.
 * equals and hashCode compare numbers by numeric value rather than by boxed type, so Integer 5 and
 * Long 5 are equal and hash alike.
 */
package unnamed;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
    /**
     * Only the boxed entries can match in isPrimitiveOrString, because an object's runtime class
     * is never a primitive class.
     */
    private static final Class<?>[] SUPPORTED_TYPES = {
                           int.class, long.class, short.class,
                           float.class, double.class, byte.class,
                           boolean.class, char.class, Integer.class, Long.class,
                           Short.class, Float.class, Double.class,
                           Byte.class, Boolean.class, Character.class
               };

    private Object value;

    public JsonPrimitive(Boolean bool) {
        setValue(bool);
    }

    public JsonPrimitive(Number number) {
        setValue(number);
    }

    public JsonPrimitive(String stringValue) {
        setValue(stringValue);
    }

    void setValue(Object primitive) {
        // A Character is stored as a one-character String, so 'a' later reports isString true and
        // getAsString returns "a".
        if (primitive instanceof Character) {
            char c = ((Character) primitive).charValue();
            value = String.valueOf(c);
        } else {
            com.google.firebase.iid.z.a(primitive instanceof Number ||
                   (primitive instanceof String) || isPrimitiveOrString(primitive));
            value = primitive;
        }
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Check to see if the value as a String is "true" in any case.
        return Boolean.parseBoolean(getAsString());
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public Number getAsNumber() {
        // A String is wrapped for numeric access; a Boolean value fails the cast with
        // ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    public boolean isString() {
        return value instanceof String;
    }

    public String getAsString() {
        // Numbers are formatted by their own toString, so Integer 5 gives "5" and Double 5.0 gives
        // "5.0".
        if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    public double getAsDouble() {
        // Numbers convert directly, so Double 2.7 gives getAsInt 2, while Strings are parsed, so
        // "2.7" or a Boolean makes getAsInt throw NumberFormatException.
        return value instanceof Number ? getAsNumber().doubleValue()
               : Double.parseDouble(getAsString());
    }

    public long getAsLong() {
        return value instanceof Number ? getAsNumber().longValue()
               : Long.parseLong(getAsString());
    }

    public int getAsInt() {
        return value instanceof Number ? getAsNumber().intValue()
               : Integer.parseInt(getAsString());
    }

    @Override
    public int hashCode() {
        // All numbers hash by the bits of their double value, so Integer 5, Long 5 and Double 5.0
        // get the same hash. Adding 0.0 turns -0.0 into 0.0, which compares equal to it.
        if (value == null) {
            return 31;
        }
        long longValue;
        if (isIntegral(this)) {
            longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            if (value instanceof Number) {
                longValue = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
            } else {
                // Strings and Booleans use their own hashCode, which matches equals falling back
                // to value.equals.
                return value.hashCode();
            }
        }
        return (int)(longValue ^ (longValue >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }
        // Two integral values compare as long, which is exact where doubles would merge values,
        // for example 2^53 and 2^53+1.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Mixed or floating values compare as double, so Integer 5 equals Double 5.0, and NaN
        // counts as equal to NaN, unlike with ==.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // A String and a Number never match here, so "5" does not equal 5.
        return value.equals(other.value);
    }

    private static boolean isIntegral(JsonPrimitive primitive) {
        // BigInteger counts as integral, while Float, Double and any other Number type do not.
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long
                   || (number instanceof Integer)
                   || (number instanceof Short) || (number instanceof Byte);
        }
        return false;
    }

    private static boolean isPrimitiveOrString(Object target) {
        if (target instanceof String) {
            return true;
        }
        final Class<?> classOfPrimitive = target.getClass();
        for (Class<?> standardPrimitive : SUPPORTED_TYPES) {
            if (standardPrimitive.isAssignableFrom(classOfPrimitive)) {
                return true;
            }
        }
        return false;
    }
}
