/*
 * Key/value store contract whose put, remove and clear answer the store itself, so calls can be
 * chained.
 */
package com.pelroria.commonlibrary.cache.inter;

import java.util.Collection;

/**
 * A key/value store.
 */
public interface ICache {

    <T> T get(Object key);

    ICache put(Object key, Object value);

    ICache remove(Object key);

    Long size();

    ICache clear();

    boolean contain(Object key);

    Collection<?> keySet();
}
