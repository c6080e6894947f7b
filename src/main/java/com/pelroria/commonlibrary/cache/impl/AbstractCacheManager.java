/*
 * Gives each subclass a Cache of its own, obtained from CacheManager under the runtime class name.
 * Instances of one subclass share entries, and different subclasses never do. Each ICache
 * operation delegates to that Cache and returns this for chaining.
 */
package com.pelroria.commonlibrary.cache.impl;

import com.pelroria.commonlibrary.cache.Cache;
import com.pelroria.commonlibrary.cache.CacheManager;
import com.pelroria.commonlibrary.cache.inter.ICache;

import java.util.Collection;

/**
 * 抽象缓存管理器，通用添加缓存，删除，查询等一些操作
 */
public abstract class AbstractCacheManager implements ICache {

    /**
     * getClass() is the concrete subclass, so the key differs per subclass. These initializers run
     * in order (key, then manager, then cache), and cache depends on the first two.
     */
    protected final String CACHEKEY = getClass().getName();
    protected CacheManager cacheManager = CacheManager.create();
    protected Cache cache = cacheManager.getCache(CACHEKEY);

    @Override
    public <T> T get(Object pKey) {
        // Looks the key up twice. An absent key and a key mapped to null both return null.
        if (cache != null && cache.get(pKey) != null) {
            return cache.get(pKey);
        }
        return null;
    }

    @Override
    public ICache put(Object pKey, Object pVal) {
        if (cache != null) {
            cache.put(pKey, pVal);
        }
        return this;
    }

    @Override
    public ICache remove(Object pKey) {
        if (cache != null) {
            cache.remove(pKey);
        }
        return this;
    }

    @Override
    public Long size() {
        if (cache != null) {
            return cache.getSize();
        }
        // Without a cache this returns null, not 0 as Cache.getSize does.
        return null;
    }

    @Override
    public ICache clear() {
        if (cache != null) {
            cache.removeAll();
        }
        return this;
    }

    @Override
    public boolean contain(Object pKey) {
        if (cache != null) {
            return cache.containsKey(pKey);
        }
        return false;
    }

    @Override
    public Collection<?> keySet() {
        return null;
    }
}
