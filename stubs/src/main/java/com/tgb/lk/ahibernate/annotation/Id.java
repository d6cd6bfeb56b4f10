/*
 * Stand-in for the AHibernate ORM annotation com.tgb.lk.ahibernate.annotation.Id, which no
 * registry here serves. Marks the @Column field that is the table's primary key; an int or long
 * key is numbered by SQLite.
 */
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
