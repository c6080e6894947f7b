/*
 * Key-value store backed by a HashMap, with put, remove and removeAll returning the same instance
 * so calls can be chained. getInstance lazily creates one shared instance using double-checked
 * locking. The package-private constructor also lets CacheManager build a separate instance for
 * each name. get casts the stored value to whatever type the caller expects without a check.
 */
package com.pelroria.commonlibrary.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存类
 * 根据key在容器中添加，删除，查询
 */
public class Cache {
    /**
     * volatile makes the instance assigned inside the synchronized block visible to threads that
     * read it on the unlocked path.
     */
    private static volatile Cache inst = null;
    private Map<Object, Object> mCacheData = null;

    Cache() {
        initCacheData();
    }

    /**
     * @return 初始化缓存实例
     */
    public static Cache getInstance() {
        if (inst != null) {
            return inst;
        }
        synchronized (Cache.class) {
            if (inst == null) {
                inst = new Cache();
            }
        }
        return inst;
    }


    /**
     * 缓存集合初始化
     */
    private void initCacheData() {
        if (mCacheData == null) {
            mCacheData = new HashMap<Object, Object>();
        }
    }

    /**
     * 通过key获取缓存集合中的值
     *
     * @param pKey
     * @param <T>
     * @return
     */
    public <T> T get(Object pKey) {
        if (mCacheData != null) {
            // The cast is unchecked: an absent key gives null, and a stored value of another type
            // fails only where the caller assigns it to a concrete type.
            return (T) mCacheData.get(pKey);
        }
        initCacheData();
        return null;
    }

    /**
     * 添加到缓存集合中
     *
     * @param pKey
     * @param pVal
     * @return
     */
    public Cache put(Object pKey, Object pVal) {
        if (mCacheData != null) {
            mCacheData.put(pKey, pVal);
        }
        return this;
    }

    /**
     * 删除缓存集合中的值
     *
     * @param pKey
     * @return
     */
    public Cache remove(Object pKey) {
        if (mCacheData != null) {
            mCacheData.remove(pKey);
        }
        return this;
    }

    public Cache removeAll() {
        if (mCacheData != null) {
            mCacheData.clear();
        }
        return this;
    }

    /**
     * 是否包含key值
     *
     * @param pKey
     * @return
     */
    public boolean containsKey(Object pKey) {
        if (mCacheData != null) {
            return mCacheData.containsKey(pKey);
        }
        return false;
    }

    /**
     * 集合容量
     *
     * @return
     */
    public Long getSize() {
        if (mCacheData != null) {
            // HashMap.size() is an int, boxed here into a Long. Without a map the method returns
            // 0.
            return Long.valueOf(mCacheData.size());
        }
        return 0L;
    }
}
