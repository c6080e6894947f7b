package com.pelroria.ormlibrary.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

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
     * Rows of a query as column-name to value maps, in column order. columnNames, when not null,
     * receives the query's column names, also when no row comes back.
     */
    public List<Map<String, Object>> query(String sql, List<String> columnNames, String... selectionArgs) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
        try {
            if (columnNames != null) {
                for (String columnName : cursor.getColumnNames()) {
                    columnNames.add(columnName);
                }
            }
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
     * Runs an INSERT and answers the new row id.
     */
    public long executeInsert(String sql, String... bindArgs) {
        return compile(sql, bindArgs).executeInsert();
    }

    /**
     * Runs an UPDATE or DELETE and answers the number of rows changed.
     */
    public long executeUpdateDelete(String sql, String... bindArgs) {
        return compile(sql, bindArgs).executeUpdateDelete();
    }

    private SQLiteStatement compile(String sql, String... bindArgs) {
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        statement.bindAllArgsAsStrings(bindArgs);
        return statement;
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
