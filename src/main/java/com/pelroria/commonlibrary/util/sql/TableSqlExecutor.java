package com.pelroria.commonlibrary.util.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        try {
            Class resultClass = msg.getResultClass();
            for (Map<String, Object> values : new SqlExecutor(db).query(sql, null, toArray(args))) {
                JSONObject row = new JSONObject(values);
                if (resultClass == null || resultClass == JSONObject.class) {
                    rows.add(row);
                } else {
                    rows.add(row.toJavaObject(resultClass));
                }
            }
        } finally {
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
        try {
            SqlExecutor executor = new SqlExecutor(db);
            List<String> columnNames = new ArrayList<>();
            List<List<Object>> datas = new ArrayList<>();
            for (Map<String, Object> row : executor.query(pageSql, columnNames, toArray(pageArgs))) {
                datas.add(new ArrayList<Object>(row.values()));
            }
            long pageCount = 1;
            if (isPaged(msg)) {
                Object count = executor.query("SELECT COUNT(*) AS count FROM (" + sql + ")", null, toArray(args)).get(0).get("count");
                pageCount = Math.max(1, ((Long) count + msg.getLimit() - 1) / msg.getLimit());
            }
            result.setColumnNames(columnNames);
            result.setDatas(datas);
            result.setPageSize(pageCount);
        } finally {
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
            SqlExecutor executor = new SqlExecutor(db);
            return OperationTypeMsg.INSERT == msg.getOperationType() ? executor.executeInsert(sql, toArray(args)) : executor.executeUpdateDelete(sql, toArray(args));
        } finally {
            db.close();
        }
    }

    private static String[] toArray(List<String> args) {
        return args.toArray(new String[args.size()]);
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
}
