/*
 * Stand-in for com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl of the AHibernate ORM (a customized
 * build), which no registry here serves. Written from the app's DAO calls: maps the entity class's
 * @Table/@Column/@Id fields (see TableInfo) to its SQLite table through android.database.sqlite,
 * with every value bound as a parameter. Each call opens the helper's database and closes it
 * again, except findCursor and getDb, whose callers close what they get.
 */
package com.tgb.lk.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.BaseDao;
import com.tgb.lk.ahibernate.util.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseDaoImpl<T> implements BaseDao<T> {

	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}

	private TableInfo table() {
		return TableInfo.of(clazz);
	}

	public SQLiteDatabase getDb() {
		return dbHelper.getWritableDatabase();
	}

	public ContentValues getContentValues(T entity) {
		return table().toValues(entity, false);
	}

	public long insert(T entity) {
		return insert(entity, true);
	}

	public long insert(T entity, boolean autoId) {
		SQLiteDatabase db = getDb();
		try {
			return insert(db, entity, autoId);
		} finally {
			db.close();
		}
	}

	private long insert(SQLiteDatabase db, T entity, boolean autoId) {
		TableInfo info = table();
		return db.insert(info.getTableName(), null, info.toValues(entity, !autoId));
	}

	public void insert(List<? extends T> list, boolean autoId, boolean inTransaction) {
		insert(list, autoId, inTransaction, null, null);
	}

	public void insert(List<? extends T> list, boolean autoId, boolean inTransaction, String existSql,
			String keyColumn) {
		SQLiteDatabase db = getDb();
		try {
			if (inTransaction) {
				db.beginTransaction();
			}
			try {
				for (T entity : list) {
					Object existingId = existSql == null ? null : findExisting(db, entity, existSql, keyColumn);
					if (existingId == null) {
						insert(db, entity, autoId);
					} else {
						TableInfo info = table();
						ContentValues cv = info.toValues(entity, false);
						cv.remove(info.getIdColumn());
						db.update(info.getTableName(), cv, info.getIdColumn() + "=?",
								new String[] { String.valueOf(existingId) });
					}
				}
				if (inTransaction) {
					db.setTransactionSuccessful();
				}
			} finally {
				if (inTransaction) {
					db.endTransaction();
				}
			}
		} finally {
			db.close();
		}
	}

	/** Key of the row existSql finds for the entity's keyColumn value, or null when there is none. */
	private Object findExisting(SQLiteDatabase db, T entity, String existSql, String keyColumn) {
		TableInfo info = table();
		Object key = info.getColumnValue(entity, keyColumn);
		Cursor cursor = db.rawQuery(existSql, new String[] { key == null ? null : String.valueOf(key) });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			int i = info.getIdColumn() == null ? -1 : cursor.getColumnIndex(info.getIdColumn());
			return i < 0 ? null : cursor.getString(i);
		} finally {
			cursor.close();
		}
	}

	public int update(T entity) {
		return update(entity, null);
	}

	public int update(T entity, Class<?> idType) {
		TableInfo info = table();
		return update(entity, idType, info.getIdColumn() + "=?",
				new String[] { String.valueOf(info.getId(entity)) });
	}

	public int update(T entity, Class<?> idType, String where, String[] whereArgs) {
		TableInfo info = table();
		ContentValues cv = info.toValues(entity, false);
		if (info.getIdColumn() != null) {
			cv.remove(info.getIdColumn());
		}
		// as the library does, a field left null is not written: an update of some fields keeps the others
		for (String column : new ArrayList<String>(cv.keySet())) {
			if (cv.get(column) == null) {
				cv.remove(column);
			}
		}
		SQLiteDatabase db = getDb();
		try {
			return db.update(info.getTableName(), cv, where, whereArgs);
		} finally {
			db.close();
		}
	}

	public int delete(int id) {
		TableInfo info = table();
		SQLiteDatabase db = getDb();
		try {
			return db.delete(info.getTableName(), info.getIdColumn() + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	public int delete(T entity, String where, String[] whereArgs) {
		TableInfo info = table();
		SQLiteDatabase db = getDb();
		try {
			return db.delete(info.getTableName(), where, whereArgs);
		} finally {
			db.close();
		}
	}

	public T get(Object id) {
		TableInfo info = table();
		List<T> list = find(null, info.getIdColumn() + "=?", new String[] { String.valueOf(id) }, null, null,
				null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <E> E getByColumn(Object[] columns, Object[] values, Class<E> clazz) {
		StringBuilder where = new StringBuilder();
		String[] args = new String[values.length];
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				where.append(" and ");
			}
			where.append(columns[i]).append("=?");
			args[i] = values[i] == null ? null : String.valueOf(values[i]);
		}
		TableInfo info = TableInfo.of(clazz);
		SQLiteDatabase db = getDb();
		try {
			Cursor cursor = db.query(info.getTableName(), null, where.toString(), args, null, null, null, "1");
			try {
				return cursor.moveToFirst() ? clazz.cast(info.fromCursor(cursor)) : null;
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		SQLiteDatabase db = getDb();
		try {
			Cursor cursor = db.query(table().getTableName(), columns, selection, selectionArgs, groupBy, having,
					orderBy, limit);
			try {
				return toList(cursor);
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	public Cursor findCursor(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit, List<T> out) {
		Cursor cursor = getDb().query(table().getTableName(), columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
		List<T> rows = toList(cursor);
		if (out != null) {
			out.addAll(rows);
		}
		cursor.moveToPosition(-1);
		return cursor;
	}

	public List<T> rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getDb();
		try {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			try {
				return toList(cursor);
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	public boolean isExist(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getDb();
		try {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			try {
				return cursor.getCount() > 0;
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	public void execSql(String sql, Object[] args) {
		SQLiteDatabase db = getDb();
		try {
			if (args == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, args);
			}
		} finally {
			db.close();
		}
	}

	private List<T> toList(Cursor cursor) {
		TableInfo info = table();
		List<T> list = new ArrayList<T>();
		while (cursor.moveToNext()) {
			list.add(clazz.cast(info.fromCursor(cursor)));
		}
		return list;
	}
}
