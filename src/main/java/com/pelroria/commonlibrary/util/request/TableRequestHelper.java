package com.pelroria.commonlibrary.util.request;

/**
 * The RequestHelper of table pages. A SQLite request set to SELECTTABLE already answers a
 * TableResultMessage; a network request does when its resultClassName names that class.
 */
public class TableRequestHelper extends RequestHelper {

    protected TableRequestHelper() {
        super();
    }

    public static TableRequestHelper newInstance() {
        return new TableRequestHelper();
    }
}
