/*
 * An annotation for other annotation types that holds a names array, empty by default, and is kept
 * only in class files.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DependencyNames {
	String[] names() default {};
}
