package com.pelroria.commonlibrary.entity.engine.request.sqlite;

/**
 * What a SQLite request does: SELECTLIST answers a list of rows, SELECTTABLE a
 * TableResultMessage (column names, rows and page count).
 */
public enum OperationTypeMsg {
    SELECTLIST, SELECTTABLE
}
