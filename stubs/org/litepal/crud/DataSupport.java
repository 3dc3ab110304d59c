// Stand-in for LitePal's model base class: one SQLite table per model class (its simple name),
// an id column plus one column per declared non-static int/long/float/double/boolean/String field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSupport {
    private long baseObjId;

    /** Inserts the object, or updates its row when it was saved or read before. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                cv.putObject(f.getName(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String name = getClass().getSimpleName();
        if (baseObjId > 0) {
            return db.update(name, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(name, null, cv);
        return baseObjId > 0;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(column);
    }

    static <T> List<T> query(Class<T> cls, String order) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(cls);
        try (Cursor c = table(cls).query(cls.getSimpleName(), null, null, null, null, null, order)) {
            while (c.moveToNext()) {
                T o = cls.getDeclaredConstructor().newInstance();
                ((DataSupport) o).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(o, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(o, c.getLong(i));
                    } else if (t == float.class) {
                        f.setFloat(o, c.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(o, c.getDouble(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(o, c.getInt(i) != 0);
                    } else {
                        f.set(o, c.getString(i));
                    }
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** The stored fields of a model class, from the class up to DataSupport. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = cls; k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // This stub stores only primitive int, long, float, double, boolean and String
                // fields, whereas LitePal also maps other types such as wrapper classes and
                // java.util.Date.
                if (!Modifier.isStatic(f.getModifiers()) && (t == int.class || t == long.class || t == float.class
                        || t == double.class || t == boolean.class || t == String.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** The database, with the model's table created when it does not exist yet. */
    private static SQLiteDatabase table(Class<?> cls) {
        // This stub creates a table on demand for any model class, whereas LitePal builds tables
        // only for the classes listed as mappings in its litepal.xml configuration.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == float.class || t == double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
