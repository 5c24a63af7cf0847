package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * An object type in JSON, holding its members by name.
 */
public final class JsonObjectWrapper extends JsonElement {
    private final LinkedTreeMap<String, JsonElement> members =
        new LinkedTreeMap<String, JsonElement>();

    /**
     * Adds a member, which is a name-value pair; a null value is stored
     * as the empty value.
     */
    public void setMember(String name, JsonElement value) {
        if (value == null) {
            value = EmptyValue.INSTANCE;
        }
        // Setting an existing name replaces its value.
        members.put(name, value);
    }

    /**
     * Returns a set of members of this object.
     */
    public Set<Map.Entry<String, JsonElement>> entries() {
        // Per the Map contract, the set is backed by the map, so changes show through.
        return members.entrySet();
    }

    /**
     * Equal when the members are equal under Map equality. The wrapper itself adds nothing.
     */
    @Override public boolean equals(Object o) {
        return (o == this) || (o instanceof JsonObjectWrapper
            && ((JsonObjectWrapper) o).members.equals(members));
    }

    @Override public int hashCode() {
        return members.hashCode();
    }
}
