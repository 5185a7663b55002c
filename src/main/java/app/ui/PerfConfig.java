/*
 * Marks annotation types with an on/off flag and a list of longs, defaulting to false and empty;
 * CLASS retention keeps it in class files but not at run time.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE})
public @interface PerfConfig {

	boolean enabled() default false;
	long[] values() default {};
}
