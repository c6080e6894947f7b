/*
 * Gives the app one shared open SQLite database of regions and creates and fills it on first open.
 * openDatabase opens it through a SQLiteOpenHelper. The helper's onCreate makes the table and a
 * parent_id index, then inserts one row for each usable line of the raw text. The open database is
 * kept in a static field, and getDatabase hands it out without opening anything, so it returns
 * null until openDatabase has run.
 */
package com.valdador.applibrary.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valdador.applibrary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens the region database (provinces, cities, districts). On first use the database is built
 * from the bundled text resource raw/region_data, one region per line: id, parent id, level and
 * name separated by tabs (parent id 0 for provinces; level 1 province, 2 city, 3 district).
 */
public class RegionsDBManager {

    public static final String DB_NAME = "regions.db";
    public static final String TABLE_REGION = "region";
    /**
     * Raising this makes onUpgrade drop the table and rebuild it from the raw resource.
     */
    private static final int DB_VERSION = 1;

    /**
     * The open database shared with RegionDAO.
     */
    private static SQLiteDatabase database;

    private Context context;

    public RegionsDBManager(Context context) {
        // The application context is kept when there is one, so this manager does not keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Opens the database, building it first if needed, and keeps it for RegionDAO.
     */
    public SQLiteDatabase openDatabase() {
        // The class lock makes concurrent first calls share one database instead of each opening
        // its own; a database that was closed is opened again.
        synchronized (RegionsDBManager.class) {
            if (database == null || !database.isOpen()) {
                database = new RegionsOpenHelper(context).getWritableDatabase();
            }
            return database;
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Creates the region table and fills it from the bundled text.
     */
    private static class RegionsOpenHelper extends SQLiteOpenHelper {
        private Context context;

        RegionsOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs inside the helper's transaction, so the table, the index and every
            // inserted row are kept together or not at all.
            db.execSQL("CREATE TABLE " + TABLE_REGION + " (id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL,"
                    + " level INTEGER NOT NULL, name TEXT NOT NULL)");
            db.execSQL("CREATE INDEX region_parent ON " + TABLE_REGION + " (parent_id)");
            loadRegions(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REGION);
            onCreate(db);
        }

        private void loadRegions(SQLiteDatabase db) {
            InputStream in = context.getResources().openRawResource(R.raw.region_data);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Lines are trimmed first, so a line of only spaces or an indented # line is
                    // also skipped.
                    if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                        continue;
                    }
                    String[] cols = line.split("\t");
                    // Lines with fewer than four tab-separated fields are dropped without notice;
                    // fields past the fourth are ignored.
                    if (cols.length < 4) {
                        continue;
                    }
                    // Bound arguments keep names containing quotes intact. A non-numeric id,
                    // parent or level throws NumberFormatException, and a duplicate id breaks the
                    // primary key; either one aborts onCreate.
                    db.execSQL("INSERT INTO " + TABLE_REGION + " (id, parent_id, level, name) VALUES (?, ?, ?, ?)",
                            new Object[]{Integer.valueOf(cols[0].trim()), Integer.valueOf(cols[1].trim()),
                                    Integer.valueOf(cols[2].trim()), cols[3].trim()});
                }
            } catch (IOException e) {
                // A read failure aborts creation. The transaction then keeps nothing, so the next
                // open builds the table again.
                throw new IllegalStateException("region data unreadable", e);
            } finally {
                try {
                    // Closing the reader also closes the raw stream; the stream is closed by hand
                    // only if the reader was never built.
                    if (reader != null) {
                        reader.close();
                    } else {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
