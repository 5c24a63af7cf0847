/*
 * Stores extension field values in a map sorted by descriptor and checks each value's type as it
 * is set. setField copies repeated lists and notes when a lazy value is stored, which makes
 * iterator2 wrap entries in a lazy-aware iterator. clone and mergeFrom both walk the map's array
 * entries and then its overflow entries, rebuilding values through setField or mergeEntry.
 * makeImmutable freezes the map as well as setting the flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class FieldSet<FieldDescriptorType extends FieldSet.FieldDescriptorLite<FieldDescriptorType>> {
    /**
     * Entries are split into an array part and an overflow part, and each full walk here visits
     * both.
     */
    private final SortedFieldMap<FieldDescriptorType, Object> fields;
    private boolean isImmutable;
    /**
     * Only ever set to true, by setField or clone, so iterator2 keeps wrapping entries even after
     * the lazy value is replaced.
     */
    private boolean hasLazyValues = false;

    static {
        new FieldSet<>(true);
    }

    public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>>
            extends Comparable<T> { }

    private FieldSet() {
        this.fields = SortedFieldMap.newFieldMap(16);
    }

    public static <T extends FieldSet.FieldDescriptorLite<T>> FieldSet<T> newFieldSet() {
        return new FieldSet<>();
    }

    public boolean isImmutable() {
        return this.isImmutable;
    }

    public Iterator<Map.Entry<FieldDescriptorType, Object>> iterator2() {
        if (hasLazyValues) {
            return new LazyValue.LazyIterator<>(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    /**
     * A repeat call returns early, so the map's own makeImmutable runs at most once per set.
     */
    public void makeImmutable() {
        if (this.isImmutable) {
            return;
        }
        this.fields.makeImmutable();
        this.isImmutable = true;
    }

    /**
     * Equality and hashCode use only the stored fields, not the immutable or lazy flags, so a
     * frozen set equals a mutable one with the same entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldSet)) {
            return false;
        }
        FieldSet<?> other = (FieldSet<?>) o;
        return fields.equals(other.fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /**
     * Descriptors are cast to GeneratedProtoMessage.ExtensionDescriptor. A repeated field needs a
     * List, which is copied before its elements are checked, so later changes to the caller's list
     * do not reach this set. A null value or element throws NullPointerException from verifyType.
     */
    public void setField(final FieldDescriptorType descriptor,
                         Object value) {
        if (((GeneratedProtoMessage.ExtensionDescriptor) descriptor).isRepeated) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException(
                        "Wrong object type used with protocol message reflection.");
            }

            List newList = new ArrayList();
            newList.addAll((List) value);

            for (Object element : newList) {
                verifyType(((GeneratedProtoMessage.ExtensionDescriptor) descriptor).type, element);
            }

            value = newList;
        } else {
            verifyType(((GeneratedProtoMessage.ExtensionDescriptor) descriptor).type, value);
        }

        // Only a value stored directly as a LazyValue sets the flag; lazy elements inside a
        // repeated list do not.
        if (value instanceof LazyValue) {
            hasLazyValues = true;
        }

        fields.put(descriptor, value);
    }

    /**
     * Going through setField re-checks every value and gives repeated fields fresh lists, but the
     * value and element objects are shared with this set.
     */
    @Override
    public FieldSet<FieldDescriptorType> clone() {
        FieldSet<FieldDescriptorType> clone = newFieldSet();
        // Move all fields to FieldSet.
        for (int i = 0; i < fields.getNumArrayEntries(); i++) {
            Map.Entry<FieldDescriptorType, Object> entry = fields.getArrayEntryAt(i);
            clone.setField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry :
                fields.getOverflowEntries()) {
            clone.setField(entry.getKey(), entry.getValue());
        }
        // Copied over so the clone iterates the same way as this set, even when setField saw no
        // directly stored lazy value.
        clone.hasLazyValues = hasLazyValues;
        return clone;
    }

    private FieldSet(boolean dummy) {
        this.fields = SortedFieldMap.newFieldMap(0);

        makeImmutable();
    }

    /**
     * The switch uses the ordinal of the Java type, so it depends on that enum's declaration
     * order. Ordinals 0 and 7 both expect Integer, 6 accepts ByteData or byte[], and 8 accepts a
     * message or a LazyValue. Any other ordinal leaves isValid false, so the value is rejected.
     */
    private static void verifyType(FieldType type, Object value) {
        if (value == null) {
            throw new NullPointerException();
        }

        boolean isValid = false;
        switch (type.getJavaType().ordinal()) {
            case 0: isValid = value instanceof Integer; break;
            case 1: isValid = value instanceof Long; break;
            case 2: isValid = value instanceof Float; break;
            case 3: isValid = value instanceof Double; break;
            case 4: isValid = value instanceof Boolean; break;
            case 5: isValid = value instanceof String; break;
            case 6: isValid = (value instanceof ByteData) || (value instanceof byte[]); break;
            case 7: isValid = value instanceof Integer; break;
            case 8: isValid = (value instanceof ProtoMessage) || (value instanceof LazyValue); break;
            default: break;
        }

        if (!isValid) {
            throw new IllegalArgumentException(
                    "Wrong object type used with protocol message reflection.");
        }
    }

    public void mergeFrom(FieldSet<FieldDescriptorType> other) {
        for (int i = 0; i < other.fields.getNumArrayEntries(); i++) {
            mergeEntry(other.fields.getArrayEntryAt(i));
        }
        for (Map.Entry<FieldDescriptorType, Object> entry :
                other.fields.getOverflowEntries()) {
            mergeEntry(entry);
        }
    }

    /**
     * Only byte arrays are copied, so a merged byte array is not shared with the source set; any
     * other value, messages included, is returned as is.
     */
    private Object cloneIfArray(Object o) {
        if (o instanceof byte[]) {
            byte[] arr = (byte[]) o;
            byte[] copy = new byte[arr.length];
            System.arraycopy(arr, 0, copy, 0, arr.length);
            return copy;
        }
        return o;
    }

    /**
     * Lazy values on both sides are resolved first. A repeated field appends other's elements to
     * the existing list in place, or to a new list when the field is absent. A message field is
     * merged through a builder when a value exists and otherwise taken over. Any other field is
     * overwritten.
     */
    private void mergeEntry(Map.Entry<FieldDescriptorType, Object> entry) {
        FieldDescriptorType descriptor = entry.getKey();
        Object otherValue = entry.getValue();
        if (otherValue instanceof LazyValue) {
            otherValue = ((LazyValue) otherValue).getValue();
        }
        if (((GeneratedProtoMessage.ExtensionDescriptor) descriptor).isRepeated) {
            Object value = fields.get(descriptor);
            if (value instanceof LazyValue) {
                value = ((LazyValue) value).getValue();
            }
            if (value == null) {
                value = new ArrayList();
            }
            for (Object element : (List) otherValue) {
                ((List) value).add(cloneIfArray(element));
            }
            fields.put(descriptor, value);
        } else if (((GeneratedProtoMessage.ExtensionDescriptor) descriptor).type.getJavaType() == JavaType.MESSAGE) {
            Object value = fields.get(descriptor);
            if (value instanceof LazyValue) {
                value = ((LazyValue) value).getValue();
            }
            if (value == null) {
                fields.put(descriptor, cloneIfArray(otherValue));
            } else {
                GeneratedProtoMessage.Builder builder =
                        ((GeneratedProtoMessage) value).toBuilder();
                builder.mergeFrom((GeneratedProtoMessage) otherValue);
                value = builder.build();
                // An uninitialized merge result throws before the put, so the previous value stays
                // stored.
                if (!((GeneratedProtoMessage) value).isInitialized()) {
                    throw AbstractProtoMessage.Builder.newUninitializedMessageException((GeneratedProtoMessage) value);
                }
                fields.put(descriptor, value);
            }
        } else {
            fields.put(descriptor, cloneIfArray(otherValue));
        }
    }
}
