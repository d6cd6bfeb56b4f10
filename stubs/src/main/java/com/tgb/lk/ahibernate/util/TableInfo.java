/*
 * Part of the stand-in for the AHibernate ORM (com.tgb.lk.ahibernate), which no registry here
 * serves. Not a class the app names: it reads an entity class's @Table, @Column and @Id (the
 * class's own fields and those of its superclasses) and turns objects into rows and back, for
 * MyDBHelper and BaseDaoImpl.
 */
package com.tgb.lk.ahibernate.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {

	private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

	private final Class<?> clazz;
	private final String tableName;
	private final List<Field> fields = new ArrayList<Field>();
	private Field idField;

	private TableInfo(Class<?> clazz) {
		this.clazz = clazz;
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Table");
		}
		tableName = table.name();
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		List<String> names = new ArrayList<String>();
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column == null || names.contains(column.name().toLowerCase())) {
					continue;
				}
				f.setAccessible(true);
				names.add(column.name().toLowerCase());
				fields.add(f);
				if (f.getAnnotation(Id.class) != null) {
					idField = f;
				}
			}
		}
	}

	public static synchronized TableInfo of(Class<?> clazz) {
		TableInfo info = CACHE.get(clazz);
		if (info == null) {
			info = new TableInfo(clazz);
			CACHE.put(clazz, info);
		}
		return info;
	}

	public String getTableName() {
		return tableName;
	}

	/** The key column's name, or null when the class marks no @Id. */
	public String getIdColumn() {
		return idField == null ? null : columnName(idField);
	}

	/** True when the key is an int or long, which SQLite numbers itself. */
	public boolean isNumberedId() {
		if (idField == null) {
			return false;
		}
		Class<?> t = idField.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	public Object getId(Object entity) {
		return idField == null ? null : read(idField, entity);
	}

	public String createTableSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(columnDefinition(fields.get(i)));
		}
		return sb.append(")").toString();
	}

	/** ALTER statements for the columns that a table read with PRAGMA table_info lacks. */
	public List<String> addColumnSqls(List<String> existingColumns) {
		List<String> sqls = new ArrayList<String>();
		for (Field f : fields) {
			if (f != idField && !existingColumns.contains(columnName(f).toLowerCase())) {
				sqls.add("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinition(f));
			}
		}
		return sqls;
	}

	private String columnDefinition(Field f) {
		String def = columnName(f) + " " + sqlType(f);
		if (f == idField) {
			def += isNumberedId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
		}
		return def;
	}

	private static String columnName(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	private static String sqlType(Field f) {
		Column column = f.getAnnotation(Column.class);
		if (column.type().length() > 0) {
			return column.type().toUpperCase();
		}
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == byte[].class || Blob.class.isAssignableFrom(t)) {
			return "BLOB";
		}
		return column.length() > 0 ? "VARCHAR(" + column.length() + ")" : "TEXT";
	}

	/**
	 * The row of an entity. withNumberedId puts a set (non-zero) int/long key in too; otherwise the key
	 * is left to SQLite (insert) or left alone (update).
	 */
	public ContentValues toValues(Object entity, boolean withNumberedId) {
		ContentValues cv = new ContentValues();
		for (Field f : fields) {
			String name = columnName(f);
			Object v = read(f, entity);
			if (f == idField && isNumberedId() && (!withNumberedId || v == null || ((Number) v).longValue() == 0)) {
				continue;
			}
			if (v == null) {
				cv.putNull(name);
			} else if (v instanceof Boolean) {
				cv.put(name, ((Boolean) v).booleanValue() ? 1 : 0);
			} else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
				cv.put(name, Integer.valueOf(((Number) v).intValue()));
			} else if (v instanceof Long) {
				cv.put(name, (Long) v);
			} else if (v instanceof Float || v instanceof Double) {
				cv.put(name, Double.valueOf(((Number) v).doubleValue()));
			} else if (v instanceof Date) {
				cv.put(name, Long.valueOf(((Date) v).getTime()));
			} else if (v instanceof byte[]) {
				cv.put(name, (byte[]) v);
			} else if (v instanceof Blob) {
				try {
					Blob b = (Blob) v;
					cv.put(name, b.getBytes(1, (int) b.length()));
				} catch (SQLException e) {
					throw new IllegalStateException(e);
				}
			} else {
				cv.put(name, v.toString());
			}
		}
		return cv;
	}

	/** Value of the entity field stored in the named column, or null. */
	public Object getColumnValue(Object entity, String column) {
		for (Field f : fields) {
			if (columnName(f).equalsIgnoreCase(column)) {
				return read(f, entity);
			}
		}
		return null;
	}

	/** A new entity from the cursor's current row; columns the row lacks keep the field default. */
	public Object fromCursor(Cursor cursor) {
		Object entity;
		try {
			entity = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + clazz.getName(), e);
		}
		for (Field f : fields) {
			int i = cursor.getColumnIndex(columnName(f));
			if (i < 0) {
				continue;
			}
			Class<?> t = f.getType();
			Object v;
			if (cursor.isNull(i)) {
				if (t.isPrimitive()) {
					continue;
				}
				v = null;
			} else if (t == int.class || t == Integer.class) {
				v = Integer.valueOf(cursor.getInt(i));
			} else if (t == long.class || t == Long.class) {
				v = Long.valueOf(cursor.getLong(i));
			} else if (t == short.class || t == Short.class) {
				v = Short.valueOf(cursor.getShort(i));
			} else if (t == byte.class || t == Byte.class) {
				v = Byte.valueOf((byte) cursor.getInt(i));
			} else if (t == boolean.class || t == Boolean.class) {
				v = Boolean.valueOf(cursor.getInt(i) != 0);
			} else if (t == float.class || t == Float.class) {
				v = Float.valueOf(cursor.getFloat(i));
			} else if (t == double.class || t == Double.class) {
				v = Double.valueOf(cursor.getDouble(i));
			} else if (t == Date.class) {
				v = new Date(cursor.getLong(i));
			} else if (t == byte[].class) {
				v = cursor.getBlob(i);
			} else if (Blob.class.isAssignableFrom(t)) {
				v = new BytesBlob(cursor.getBlob(i));
			} else {
				v = cursor.getString(i);
			}
			try {
				f.set(entity, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return entity;
	}

	private static Object read(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A BLOB column read back into a java.sql.Blob field. */
	static class BytesBlob implements Blob {
		private byte[] bytes;

		BytesBlob(byte[] bytes) {
			this.bytes = bytes;
		}

		public long length() {
			return bytes.length;
		}

		public byte[] getBytes(long pos, int length) {
			byte[] out = new byte[Math.min(length, bytes.length - (int) pos + 1)];
			System.arraycopy(bytes, (int) pos - 1, out, 0, out.length);
			return out;
		}

		public InputStream getBinaryStream() {
			return new ByteArrayInputStream(bytes);
		}

		public InputStream getBinaryStream(long pos, long length) {
			return new ByteArrayInputStream(bytes, (int) pos - 1, (int) length);
		}

		/**
		 * Not supported here, where java.sql.Blob.position returns the 1-based match offset or -1.
		 */
		public long position(byte[] pattern, long start) throws SQLException {
			throw new SQLException("not supported");
		}

		public long position(Blob pattern, long start) throws SQLException {
			throw new SQLException("not supported");
		}

		public int setBytes(long pos, byte[] b) throws SQLException {
			throw new SQLException("read only");
		}

		public int setBytes(long pos, byte[] b, int offset, int len) throws SQLException {
			throw new SQLException("read only");
		}

		public OutputStream setBinaryStream(long pos) throws SQLException {
			throw new SQLException("read only");
		}

		public void truncate(long len) throws SQLException {
			throw new SQLException("read only");
		}

		public void free() {
			bytes = new byte[0];
		}
	}
}
