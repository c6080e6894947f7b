package com.pelroria.commonlibrary.entity.engine.request.sqlite;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * A SQLite request (RequestMsg key "sqliteRequest") on the app database databaseName: a select,
 * or an INSERT, UPDATE or DELETE as operationType says. The statement is either sql, or built on
 * tableName with selection (and orderBy for a select; the operationParams are the columns an
 * insert or update sets). Both may name values as ":name";
 * each is bound as a parameter, taken from operationParams (whose "${...}" placeholders are
 * filled like request params), else from the request params. When limit is set and the request
 * params hold "offset" (a zero-based page index), one page of limit rows is read.
 */
public class SqliteRequestMsg extends BaseRequestMsg {
    // 数据库名称
    private String databaseName;
    // 表名
    private String tableName;
    // 完整的查询语句
    private String sql;
    // 查询条件
    private String selection;
    // 排序
    private String orderBy;
    // 每页条数
    private Integer limit;
    // 操作参数
    private JSONObject operationParams;
    // 操作参数替换key
    private JSONObject operationParamsKeys;
    // 操作类型
    private OperationTypeMsg operationType = OperationTypeMsg.SELECTLIST;

    /**
     * The configured key is the base key; without one the table name is used.
     */
    @Override
    public void initData(StringHelper stringHelper) {
        super.initData(stringHelper, EmptyUtils.isNotEmpty(getKey()) ? getKey() : tableName);
        operationParams = RegexHelper.replaceSys(operationParams);
        operationParamsKeys = RegexHelper.getReplaceKeys(operationParams);
    }

    /**
     * 替换操作参数
     */
    public void initOpertionParams(Object source) {
        RegexHelper.replace(operationParams, operationParamsKeys, source);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public JSONObject getOperationParams() {
        return operationParams;
    }

    public void setOperationParams(JSONObject operationParams) {
        this.operationParams = operationParams;
    }

    public OperationTypeMsg getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationTypeMsg operationType) {
        this.operationType = operationType;
    }
}
