package com.pelroria.commonlibrary.entity.engine.cache;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * Cache settings of a network request (JSON key "cacheConfig"). The engine only carries them.
 */
public class CacheConfigMsg extends BaseObj {
    // 缓存的键
    private String cacheKey;
    // 缓存时间(毫秒)
    private Long cacheTime;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
