/*
 * JSON element for an empty value; any two EmptyValue instances are equal and share one hash code.
 */
package unnamed;

public final class EmptyValue extends JsonElement {
  public static final EmptyValue INSTANCE = new EmptyValue();

  @Deprecated
  public EmptyValue() {
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof EmptyValue;
  }

  @Override
  public int hashCode() {
    return EmptyValue.class.hashCode();
  }
}
