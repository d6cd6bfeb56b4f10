/*
 * Stand-in for the AHibernate ORM annotation com.tgb.lk.ahibernate.annotation.Column, which no
 * registry here serves. Written from the app's entity classes: a field stored in a column of the
 * class's table. length is the declared text width (0: none); type overrides the SQL type that the
 * field's Java type would give (the app sets "Blob" on a java.sql.Blob field).
 */
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	int length() default 0;

	String type() default "";
}
