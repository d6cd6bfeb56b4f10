/*
 * Stand-in for the AHibernate ORM annotation com.tgb.lk.ahibernate.annotation.Table, which no
 * registry here serves. Written from the app's entity classes: names the SQLite table of a class.
 * Kept at run time, since the DAOs and LoginController read it by reflection.
 */
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
