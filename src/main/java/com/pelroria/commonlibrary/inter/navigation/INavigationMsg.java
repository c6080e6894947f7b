package com.pelroria.commonlibrary.inter.navigation;

/**
 * A list item that can be sorted under a navigation letter.
 */
public interface INavigationMsg {

    /**
     * The text whose first character is the item's letter.
     */
    String getNavigationValue();
}
