package com.pelroria.commonlibrary.entity.engine.model.multipage;

/**
 * Where a multi-page model shows its navigation indicator.
 */
public enum NavigationDisplayPosition {
    TOP, BOTTOM, LEFT, RIGHT
}
