package com.pelroria.commonlibrary.inter.navigation;

import android.widget.SectionIndexer;

/**
 * An adapter that a letter navigation bar can jump in. getPositionForSection answers -1 when no
 * item starts with that letter.
 */
public interface INavigationAdapter extends SectionIndexer {

    /**
     * The id of the view in each row that shows the row's letter when it starts a section.
     */
    void setItemFirstId(Integer itemFirstId);
}
