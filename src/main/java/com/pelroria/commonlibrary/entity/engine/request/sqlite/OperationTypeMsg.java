package com.pelroria.commonlibrary.entity.engine.request.sqlite;

/**
 * What a SQLite request does: SELECTLIST answers a list of rows, SELECTTABLE a
 * TableResultMessage (column names, rows and page count); INSERT answers the new row id, UPDATE
 * and DELETE the number of rows changed.
 */
public enum OperationTypeMsg {
    SELECTLIST, SELECTTABLE, INSERT, UPDATE, DELETE
}
