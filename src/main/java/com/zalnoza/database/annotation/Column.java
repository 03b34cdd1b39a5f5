package com.zalnoza.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps these values readable through reflection when tables are built.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * Column name.
	 */
	String columnName();

	/**
	 * Default value of the column.
	 */
	String defaultValue() default "";

	/**
	 * Max length of the column.
	 */
	int maxLength() default 0;
}
