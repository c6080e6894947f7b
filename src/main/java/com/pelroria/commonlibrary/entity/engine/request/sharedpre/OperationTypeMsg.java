package com.pelroria.commonlibrary.entity.engine.request.sharedpre;

/**
 * What a shared-preference request does with its key.
 */
public enum OperationTypeMsg {
    GET, PUT, REMOVE
}
