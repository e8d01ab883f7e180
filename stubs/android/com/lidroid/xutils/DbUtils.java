/*
 * Stand-in (stubs/) for xUtils 2, which no registry serves: a real SQLite database with one table
 * for each bean class, its public fields the columns and its id the key; values are bound as
 * parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(DaoConfig config) {
		db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		int oldVersion = db.getVersion();
		if (oldVersion != config.dbVersion) {
			// When no upgrade listener is set, a version change here only stores the new version
			// and keeps the existing tables, unlike xUtils, which drops all tables in that case.
			if (oldVersion != 0 && config.listener != null) {
				config.listener.onUpgrade(this, oldVersion, config.dbVersion);
			}
			db.setVersion(config.dbVersion);
		}
	}

	public static DbUtils create(DaoConfig config) {
		return new DbUtils(config);
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Only public instance fields become columns here, unlike xUtils, which also maps
		// non-public fields of the bean.
		for (Field f : type.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				fields.add(f);
			}
		}
		return fields;
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
		for (Field f : columns(type)) {
			Class<?> t = f.getType();
			String kind = t == String.class ? "TEXT" : t == double.class || t == float.class ? "REAL" : "INTEGER";
			sql.append(f.getName()).append(' ').append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : kind).append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		try {
			db.execSQL(sql.toString());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Inserts the bean and writes the id the database gave it back into its id field.
	 */
	public void saveBindingId(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (v != null) {
					values.put(f.getName(), v.toString());
				}
			}
			long id = db.insertOrThrow(table(entity.getClass()), null, values);
			entity.getClass().getField("id").set(entity, (int) id);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Object id = entity.getClass().getField("id").get(entity);
			if (id != null) {
				// A bean whose id is set is saved by deleting its row and inserting it again with
				// the same id, where xUtils updates the existing row in place.
				db.delete(table(entity.getClass()), "id = ?", new String[] { id.toString() });
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		saveBindingId(entity);
	}

	/**
	 * The first row of the bean's table, or null when there is none.
	 */
	public <T> T findFirst(Class<T> type) throws DbException {
		createTableIfNotExist(type);
		try (Cursor c = db.query(table(type), null, null, null, null, null, "id", "1")) {
			if (!c.moveToFirst()) {
				return null;
			}
			T entity = type.getDeclaredConstructor().newInstance();
			for (Field f : columns(type)) {
				int i = c.getColumnIndexOrThrow(f.getName());
				Class<?> t = f.getType();
				if (c.isNull(i)) {
					continue;
				} else if (t == String.class) {
					f.set(entity, c.getString(i));
				} else if (t == double.class) {
					f.set(entity, c.getDouble(i));
				} else if (t == float.class) {
					f.set(entity, c.getFloat(i));
				} else if (t == long.class) {
					f.set(entity, c.getLong(i));
				} else {
					f.set(entity, c.getInt(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> type) throws DbException {
		createTableIfNotExist(type);
		try {
			db.delete(table(type), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener listener;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener listener) {
			this.listener = listener;
		}
	}
}
