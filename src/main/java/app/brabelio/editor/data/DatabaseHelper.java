/*
 * Stores saved designs in one SQLite table and reads them back as DesignItem lists. Callers share
 * the process-wide instance from getInstance. Every read goes through query, which binds one
 * parameter and maps the id and path columns; type and category are used only for filtering. Reads
 * and writes open the database on the calling thread.
 */
package app.brabelio.editor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The designs table, shared through one instance. Each row has a type ("USER" for the user's own
 * designs), a category and the path that DesignItem.getPath returns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "poster_designs.db";
    /**
     * onUpgrade is empty, so a higher version changes no schema on existing installs.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TEMPLATES = "templates";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids grow and never reuse a deleted row's id, which the id DESC
        // ordering relies on to list the newest first.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, type TEXT, category TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row's id, or -1 if the insert failed.
     */
    public int addTemplate(String path, String type, String category) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("type", type);
        values.put("category", category);
        // insert returns a long row id, which is cast to int here; a failure returns -1, and it
        // stays -1 after the cast.
        return (int) getWritableDatabase().insert(TABLE_TEMPLATES, null, values);
    }

    /**
     * Returns null when no row has this id.
     */
    public DesignItem getTemplateById(int posId) {
        // Runs the same two-column query as the lists and keeps only the first row; ids are
        // unique, so there is at most one.
        ArrayList<DesignItem> items = query("SELECT id, path FROM " + TABLE_TEMPLATES + " WHERE id = ?", String.valueOf(posId));
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Newest first.
     */
    public ArrayList<DesignItem> getTemplatesByType(String type) {
        return query("SELECT id, path FROM " + TABLE_TEMPLATES + " WHERE type = ? ORDER BY id DESC", type);
    }

    /**
     * Newest first.
     */
    public ArrayList<DesignItem> getTemplatesByCategory(String category) {
        return query("SELECT id, path FROM " + TABLE_TEMPLATES + " WHERE category = ? ORDER BY id DESC", category);
    }

    /**
     * The SQL must select id and then path, since columns 0 and 1 are read, and must contain
     * exactly one ? for value. No matching rows give an empty list, never null.
     */
    private ArrayList<DesignItem> query(String sql, String value) {
        ArrayList<DesignItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{value});
        try {
            while (cursor.moveToNext()) {
                items.add(new DesignItem(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            // Closed in finally so that a failure while mapping rows still releases the cursor.
            cursor.close();
        }
        return items;
    }
}
