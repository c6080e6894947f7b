package com.pelroria.ormlibrary.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs SQL on an SQLite database with the values bound as parameters.
 */
public class SqlExecutor {
    private final SQLiteDatabase mDatabase;

    public SqlExecutor(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Rows of a query as column-name to value maps, in column order.
     */
    public List<Map<String, Object>> query(String sql, String... selectionArgs) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), value(cursor, i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Runs a statement that returns no rows (INSERT, UPDATE, DELETE, DDL).
     */
    public void execute(String sql, Object... bindArgs) {
        mDatabase.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
    }

    private static Object value(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return cursor.getString(index);
        }
    }
}
