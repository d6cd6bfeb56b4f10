/*
 * Stand-in for com.tgb.lk.ahibernate.dao.BaseDao of the AHibernate ORM (a customized build), which
 * no registry here serves. Written from the app's DAO calls: the operations on the table of one
 * annotated entity class. Values always travel as SQL parameters.
 */
package com.tgb.lk.ahibernate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface BaseDao<T> {

	/** Inserts with an int/long key left to SQLite to number; returns the row id or -1. */
	long insert(T entity);

	/** autoId false keeps the entity's own key (an int key of 0 still goes to SQLite); returns the row id or -1. */
	long insert(T entity, boolean autoId);

	/** Inserts every entity; inTransaction makes the list one transaction, else each row stands alone. */
	void insert(List<? extends T> list, boolean autoId, boolean inTransaction);

	/**
	 * Like the three-argument form, but an entity for which existSql (one "?", given the entity's value
	 * of keyColumn) finds a row updates that row instead of adding one.
	 */
	void insert(List<? extends T> list, boolean autoId, boolean inTransaction, String existSql, String keyColumn);

	/** Updates the row with the entity's key. */
	int update(T entity);

	/** Same; idType names the key's type (the field's own type is used). */
	int update(T entity, Class<?> idType);

	/** Writes every column but the key into the rows the where clause selects. */
	int update(T entity, Class<?> idType, String where, String[] whereArgs);

	int delete(int id);

	/** Deletes the rows the where clause selects; the entity only names the table's class. */
	int delete(T entity, String where, String[] whereArgs);

	/** The row with this key, or null. */
	T get(Object id);

	/** The first row whose columns equal the values (column1=? and column2=? ...), or null. */
	<E> E getByColumn(Object[] columns, Object[] values, Class<E> clazz);

	List<T> find();

	@SuppressWarnings("rawtypes")
	List find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	/** Queries, adds the rows to out (when given) and returns the cursor, rewound; the caller closes it. */
	Cursor findCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit, List<T> out);

	List<T> rawQuery(String sql, String[] selectionArgs);

	boolean isExist(String sql, String[] selectionArgs);

	void execSql(String sql, Object[] args);

	/** The open database, for callers that run their own transaction and close it. */
	SQLiteDatabase getDb();

	/** The entity's columns, without an int/long key. */
	ContentValues getContentValues(T entity);
}
