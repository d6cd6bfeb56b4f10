/*
 * Stand-in for com.tgb.lk.ahibernate.util.MyDBHelper of the AHibernate ORM, which no registry here
 * serves. Written from the app's DBHelper: an SQLiteOpenHelper that makes the tables of the entity
 * classes it is given. On a new database it creates every table in clazz and seeds modifyClazz
 * through insertInitData. On an older one it creates missing tables, empties and reseeds the
 * modifyClazz tables, adds missing columns to the updateClazz tables and rebuilds (empties) the
 * dropClazz tables.
 */
package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] clazz;
	private final Class<?>[] modifyClazz;
	private final Class<?>[] updateClazz;
	private final Class<?>[] dropClazz;

	public MyDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version,
			Class<?>[] clazz, Class<?>[] modifyClazz, Class<?>[] updateClazz, Class<?>[] dropClazz) {
		super(context, dbName, factory, version);
		this.clazz = clazz;
		this.modifyClazz = modifyClazz;
		this.updateClazz = updateClazz;
		this.dropClazz = dropClazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// each DAO has its own helper: one on another thread may have made the database since this
		// one read its version (the version is read again here, inside the creating transaction)
		if (db.getVersion() != 0) {
			return;
		}
		for (Class<?> c : clazz) {
			db.execSQL(TableInfo.of(c).createTableSql());
		}
		insertInitData(db, modifyClazz);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : dropClazz) {
			db.execSQL("DROP TABLE IF EXISTS " + TableInfo.of(c).getTableName());
		}
		for (Class<?> c : modifyClazz) {
			db.execSQL("DROP TABLE IF EXISTS " + TableInfo.of(c).getTableName());
		}
		for (Class<?> c : clazz) {
			db.execSQL(TableInfo.of(c).createTableSql());
		}
		for (Class<?> c : updateClazz) {
			TableInfo info = TableInfo.of(c);
			for (String sql : info.addColumnSqls(columnsOf(db, info.getTableName()))) {
				db.execSQL(sql);
			}
		}
		insertInitData(db, modifyClazz);
	}

	/** Seeds the given tables after they are made; the app's helper overrides it. */
	public void insertInitData(SQLiteDatabase db, Class<?>[] modifyClazz) {
	}

	private static List<String> columnsOf(SQLiteDatabase db, String table) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int i = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				names.add(cursor.getString(i).toLowerCase());
			}
		} finally {
			cursor.close();
		}
		return names;
	}
}
