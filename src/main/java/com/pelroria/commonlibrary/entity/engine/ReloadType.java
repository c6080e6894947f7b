package com.pelroria.commonlibrary.entity.engine;

/**
 * The state a reload view was showing when it was tapped.
 */
public enum ReloadType {
    REQUESTFAULT, NOTDATA, NETWORKCLOSE, NETWORKWEAK
}
