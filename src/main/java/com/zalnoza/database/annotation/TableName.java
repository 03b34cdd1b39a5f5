/*
 * Runtime-retained annotation on a class that gives the name of its table, so reflection can read
 * it.
 */
package com.zalnoza.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
	String name();
}
