/*
 * Declares a runtime-retained field annotation with two boolean switches, serialize and
 * deserialize, each true when omitted.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializationControl {
    boolean serialize() default true;
    boolean deserialize() default true;
}
