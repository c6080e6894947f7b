package com.pelroria.commonlibrary.util.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the statement of a SqliteRequestMsg on the app database it names. Every ":name" in the
 * statement becomes a bound parameter, and paging (limit rows per page, page index "offset") is
 * bound too. selectList answers the rows, selectTable a TableResultMessage, execute the result of
 * an INSERT, UPDATE or DELETE.
 */
public class TableSqlExecutor {
    private static final Pattern NAMED_PARAM = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");
    private static final String OFFSET = "offset";

    private Context mContext;

    private TableSqlExecutor(Context context) {
        this.mContext = context;
    }

    public static TableSqlExecutor newInstance(Context context) {
        return new TableSqlExecutor(context);
    }

    /**
     * Each row as a JSONObject of column to value, turned into the request's result class when
     * that is not JSONObject.
     */
    public ArrayList<Object> selectList(SqliteRequestMsg msg) {
        List<String> args = new ArrayList<>();
        String sql = pageSql(msg, bindNames(msg, buildSql(msg), args), args);
        ArrayList<Object> rows = new ArrayList<>();
        SQLiteDatabase db = openDatabase(msg);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
            String[] columnNames = cursor.getColumnNames();
            Class resultClass = msg.getResultClass();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < columnNames.length; i++) {
                    row.put(columnNames[i], getValue(cursor, i));
                }
                if (resultClass == null || resultClass == JSONObject.class) {
                    rows.add(row);
                } else {
                    rows.add(row.toJavaObject(resultClass));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return rows;
    }

    /**
     * The column names, the rows as lists of cell values, and the number of pages (1 without
     * paging).
     */
    public TableResultMessage selectTable(SqliteRequestMsg msg) {
        List<String> args = new ArrayList<>();
        String sql = bindNames(msg, buildSql(msg), args);
        List<String> pageArgs = new ArrayList<>(args);
        String pageSql = pageSql(msg, sql, pageArgs);
        TableResultMessage result = new TableResultMessage();
        SQLiteDatabase db = openDatabase(msg);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(pageSql, pageArgs.toArray(new String[pageArgs.size()]));
            List<String> columnNames = new ArrayList<>();
            for (String columnName : cursor.getColumnNames()) {
                columnNames.add(columnName);
            }
            List<List<Object>> datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                List<Object> row = new ArrayList<>();
                for (int i = 0; i < columnNames.size(); i++) {
                    row.add(getValue(cursor, i));
                }
                datas.add(row);
            }
            cursor.close();
            long pageCount = 1;
            if (isPaged(msg)) {
                cursor = db.rawQuery("SELECT COUNT(*) FROM (" + sql + ")", args.toArray(new String[args.size()]));
                long count = cursor.moveToFirst() ? cursor.getLong(0) : 0;
                pageCount = Math.max(1, (count + msg.getLimit() - 1) / msg.getLimit());
            }
            result.setColumnNames(columnNames);
            result.setDatas(datas);
            result.setPageSize(pageCount);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Runs an INSERT, UPDATE or DELETE: the sql, else one built on tableName, where the operation
     * params are the columns set and selection the WHERE clause. Answers the new row id of an
     * insert, else the number of rows changed.
     */
    public Long execute(SqliteRequestMsg msg) {
        List<String> args = new ArrayList<>();
        String sql = bindNames(msg, EmptyUtils.isNotEmpty(msg.getSql()) ? msg.getSql() : buildWriteSql(msg), args);
        SQLiteDatabase db = openDatabase(msg);
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindAllArgsAsStrings(args.toArray(new String[args.size()]));
            return OperationTypeMsg.INSERT == msg.getOperationType() ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            db.close();
        }
    }

    /**
     * INSERT INTO t (a, b) VALUES (:a, :b), UPDATE t SET a = :a, b = :b WHERE selection, or
     * DELETE FROM t WHERE selection, with a and b the operation param names.
     */
    private String buildWriteSql(SqliteRequestMsg msg) {
        if (EmptyUtils.isEmpty(msg.getTableName())) {
            throw new IllegalArgumentException("SQLite请求没有指定sql或tableName");
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        if (msg.getOperationParams() != null) {
            for (String name : msg.getOperationParams().keySet()) {
                String separator = columns.length() > 0 ? ", " : "";
                columns.append(separator).append(name);
                values.append(separator).append(":").append(name);
                if (OperationTypeMsg.UPDATE == msg.getOperationType()) {
                    columns.append(" = :").append(name);
                }
            }
        }
        if (OperationTypeMsg.INSERT == msg.getOperationType()) {
            return "INSERT INTO " + msg.getTableName() + " (" + columns + ") VALUES (" + values + ")";
        }
        String sql = OperationTypeMsg.UPDATE == msg.getOperationType()
                ? "UPDATE " + msg.getTableName() + " SET " + columns : "DELETE FROM " + msg.getTableName();
        return EmptyUtils.isNotEmpty(msg.getSelection()) ? sql + " WHERE " + msg.getSelection() : sql;
    }

    private SQLiteDatabase openDatabase(SqliteRequestMsg msg) {
        if (EmptyUtils.isEmpty(msg.getDatabaseName())) {
            throw new IllegalArgumentException("SQLite请求没有指定databaseName");
        }
        return mContext.openOrCreateDatabase(msg.getDatabaseName(), Context.MODE_PRIVATE, null);
    }

    private String buildSql(SqliteRequestMsg msg) {
        if (EmptyUtils.isNotEmpty(msg.getSql())) {
            return msg.getSql();
        }
        if (EmptyUtils.isEmpty(msg.getTableName())) {
            throw new IllegalArgumentException("SQLite请求没有指定sql或tableName");
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(msg.getTableName());
        if (EmptyUtils.isNotEmpty(msg.getSelection())) {
            sql.append(" WHERE ").append(msg.getSelection());
        }
        if (EmptyUtils.isNotEmpty(msg.getOrderBy())) {
            sql.append(" ORDER BY ").append(msg.getOrderBy());
        }
        return sql.toString();
    }

    /**
     * Replaces each ":name" with "?" and adds its value to args: the operation param of that
     * name, else the request param; a missing value binds as an empty text.
     */
    private String bindNames(SqliteRequestMsg msg, String sql, List<String> args) {
        Matcher matcher = NAMED_PARAM.matcher(sql);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value;
            if (msg.getOperationParams() != null && msg.getOperationParams().containsKey(name)) {
                value = msg.getOperationParams().get(name);
            } else {
                value = msg.getRequestParam(name);
            }
            args.add(value == null ? "" : String.valueOf(value));
            matcher.appendReplacement(buffer, "?");
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private boolean isPaged(SqliteRequestMsg msg) {
        Object offset = msg.getRequestParam(OFFSET);
        return msg.getLimit() != null && msg.getLimit() > 0 && offset != null;
    }

    private String pageSql(SqliteRequestMsg msg, String sql, List<String> args) {
        if (!isPaged(msg)) {
            return sql;
        }
        Object offset = msg.getRequestParam(OFFSET);
        long page = Long.parseLong(String.valueOf(offset));
        args.add(String.valueOf(msg.getLimit()));
        args.add(String.valueOf(page * msg.getLimit()));
        return "SELECT * FROM (" + sql + ") LIMIT ? OFFSET ?";
    }

    private Object getValue(Cursor cursor, int index) {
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
