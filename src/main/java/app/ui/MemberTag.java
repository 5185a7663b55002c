/*
 * A marker annotation with no elements for methods, parameters and fields, kept in class files and
 * not visible at runtime.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)

public @interface MemberTag {
}
