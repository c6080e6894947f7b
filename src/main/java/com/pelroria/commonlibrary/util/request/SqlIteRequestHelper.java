/*
 * Dispatches a SQLite request by its operation type to a TableSqlExecutor opened on the
 * application context, then hands the outcome back to the owning RequestHelper under the message's
 * key. An exception from building the statement, opening the database or running it is logged and
 * sent as an error result instead of being thrown to the caller.
 */
package com.pelroria.commonlibrary.util.request;

import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.sql.TableSqlExecutor;
import com.pelroria.utillibrary.util.LogUtils;

import java.io.Serializable;

/**
 * Serves SqliteRequestMsg for one RequestHelper and reports results through its
 * sendSuccessResult and sendErrorResult: a list of rows for SELECTLIST, a TableResultMessage for
 * SELECTTABLE, the row id or the count of changed rows for INSERT, UPDATE and DELETE.
 */
public class SqlIteRequestHelper {
    private final String TAG = SqlIteRequestHelper.class.getName();
    private RequestHelper mRequestHelper;
    private TableSqlExecutor mTableSqlExecutor;

    private SqlIteRequestHelper(RequestHelper mRequestHelper) {
        this.mRequestHelper = mRequestHelper;
        // The executor is built on the Application rather than on a screen's context, so this
        // helper holds no reference to any screen.
        this.mTableSqlExecutor = TableSqlExecutor.newInstance(ApplicationUtil.getApplication());
    }

    public static SqlIteRequestHelper newInstance(RequestHelper mRequestHelper) {
        return new SqlIteRequestHelper(mRequestHelper);
    }

    public void execSqlite(SqliteRequestMsg msg) {
        // A null message returns without any callback, so a listener waiting on it receives
        // neither success nor error.
        if (msg == null) {
            return;
        }
        try {
            Serializable result;
            OperationTypeMsg type = msg.getOperationType();
            if (OperationTypeMsg.SELECTTABLE == type) {
                result = mTableSqlExecutor.selectTable(msg);
            } else if (OperationTypeMsg.INSERT == type || OperationTypeMsg.UPDATE == type || OperationTypeMsg.DELETE == type) {
                result = mTableSqlExecutor.execute(msg);
            } else {
                result = mTableSqlExecutor.selectList(msg);
            }
            mRequestHelper.sendSuccessResult(msg, msg.getKey(), result);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            mRequestHelper.sendErrorResult(msg, msg.getKey(), e, e.getMessage());
        }
    }
}
