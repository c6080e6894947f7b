/*
 * Keeps one Cache per string name in a map and creates it the first time the name is requested.
 * Repeated getCache calls with the same name therefore return the same instance. create lazily
 * builds the single manager that AbstractCacheManager subclasses share.
 */
package com.pelroria.commonlibrary.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存管理类
 * 根据key在容器中添加，删除，查询
 */
public class CacheManager {
    private static CacheManager cacheManager;
    private Map<String, Cache> mCacheManagerData = null;

    private CacheManager() {
        initCacheManager();
    }

    /**
     * 初始化CacheManager实例
     *
     * @return
     */
    public static CacheManager create() {
        if (cacheManager == null) {
            synchronized (CacheManager.class) {
                if (cacheManager == null) cacheManager = new CacheManager();
            }
        }
        return cacheManager;
    }

    /**
     * 初始化容器
     */
    private void initCacheManager() {
        if (mCacheManagerData == null) {
            mCacheManagerData = new HashMap<String, Cache>();
        }
    }

    /**
     * @param pKey 缓存管理器中根据key获取缓存
     *             如果为空则根据key创建缓存，添加到map中
     * @return
     */
    public Cache getCache(String pKey) {
        Cache cache;
        if (mCacheManagerData != null) {
            if (mCacheManagerData.containsKey(pKey)) {
                cache = mCacheManagerData.get(pKey);
            } else {
                // Uses Cache's package-private constructor, not Cache.getInstance, so each name
                // gets its own map apart from the shared Cache instance.
                cache = new Cache();
                mCacheManagerData.put(pKey, cache);
            }
        } else {
            initCacheManager();
            cache = new Cache();
            // The cache is registered before it is returned, so a later call with the same key
            // finds it.
            mCacheManagerData.put(pKey, cache);
        }
        return cache;
    }
}
