package com.zalnoza.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** This annotation lets you change the name of the field that is stored in the table. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
	/**
	 * The name used in the table in place of the Java field name. It must be kept at runtime.
	 */
	String name();
}
