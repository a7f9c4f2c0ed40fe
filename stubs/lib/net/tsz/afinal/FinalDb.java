// Stands in for afinal's FinalDb (net.tsz.afinal, not served by any registry); written from this app's callers.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Keeps objects in an SQLite database, one table per class: the @Table name (else the class's
 * simple name), a TEXT column per non-static, non-@Transient field (the stored classes hold only
 * Strings), and the primary key from the @Id field or else a field named id or _id. A table is
 * created the first time its class is used.
 */
public class FinalDb {

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<String> created = new HashSet<String>();

	private FinalDb(Context context, String dbName, boolean debug) {
		this.debug = debug;
		db = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * Each call opens a new FinalDb on the named database in this stub, unlike afinal, which keeps
	 * one FinalDb per database name and hands back that same instance on later calls.
	 */
	public static FinalDb create(Context context, String dbName, boolean debug) {
		return new FinalDb(context, dbName, debug);
	}

	public void save(Object entity) {
		String table = table(entity.getClass());
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field field : fields(entity.getClass())) {
			columns.append(columns.length() > 0 ? "," : "").append(quote(column(field)));
			marks.append(marks.length() > 0 ? ",?" : "?");
			try {
				Object value = field.get(entity);
				values.add(value == null ? null : value.toString());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		exec("INSERT INTO " + quote(table) + " (" + columns + ") VALUES (" + marks + ")", values.toArray());
	}

	public void saveList(List<?> list) {
		for (Object entity : list)
			save(entity);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, " WHERE " + quote(column(key(clazz))) + "=?", String.valueOf(id));
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "");
	}

	public void deleteById(Class<?> clazz, Object id) {
		exec("DELETE FROM " + quote(table(clazz)) + " WHERE " + quote(column(key(clazz))) + "=?",
				new Object[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		exec("DELETE FROM " + quote(table(clazz)), new Object[0]);
	}

	private <T> List<T> query(Class<T> clazz, String where, String... args) {
		String sql = "SELECT * FROM " + quote(table(clazz)) + where;
		if (debug)
			Log.d("FinalDb", sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz))
					field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(column(field))));
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	// Creates the class's table on its first use here, when it does not exist yet, and returns its name.
	private String table(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		String name = table != null ? table.name() : clazz.getSimpleName();
		if (!created.add(name))
			return name;
		Field key = key(clazz);
		StringBuilder columns = new StringBuilder();
		for (Field field : fields(clazz))
			columns.append(columns.length() > 0 ? "," : "").append(quote(column(field)))
					.append(field.equals(key) ? " TEXT PRIMARY KEY" : " TEXT");
		exec("CREATE TABLE IF NOT EXISTS " + quote(name) + " (" + columns + ")", new Object[0]);
		return name;
	}

	private void exec(String sql, Object[] args) {
		if (debug)
			Log.d("FinalDb", sql);
		db.execSQL(sql, args);
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(Transient.class) != null)
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static Field key(Class<?> clazz) {
		Field named = null;
		for (Field field : fields(clazz)) {
			if (field.getAnnotation(Id.class) != null)
				return field;
			if (field.getName().equals("id") || field.getName().equals("_id"))
				named = field;
		}
		if (named == null)
			throw new IllegalArgumentException(clazz.getName() + " has no @Id field and no id field");
		return named;
	}

	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
