package com.pelroria.commonlibrary.entity.engine.cache;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * Cache settings of a network request (JSON key "cacheConfig"). Nothing reads them yet.
 */
public class CacheConfigMsg extends BaseObj {
}
