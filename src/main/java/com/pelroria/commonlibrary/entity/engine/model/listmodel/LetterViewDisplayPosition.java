package com.pelroria.commonlibrary.entity.engine.model.listmodel;

/**
 * Where a list page shows its letter navigation bar.
 */
public enum LetterViewDisplayPosition {
    TOP, BOTTOM, LEFT, RIGHT
}
