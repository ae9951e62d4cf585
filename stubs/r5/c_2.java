// Stand-in for an outside library's JSON field-name annotation, known here only by its
// obfuscated name r5.c_2. The SDK's payload classes put it on their fields to give the name
// the field has in JSON; readers look it up by reflection.
package r5;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface c_2 {
    /** The name of the field in JSON. */
    String value();
}
