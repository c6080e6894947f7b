package com.pelroria.commonlibrary.entity.engine;

/**
 * The key callbacks that a host forwards to its engine view.
 */
public enum KeyEventConstant {
    onKeyDown, onKeyUp, onKeyLongPress, onKeyMultiple, onKeyShortcut
}
