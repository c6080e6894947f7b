package com.pelroria.commonlibrary.adapter.base;

import android.app.Activity;
import android.os.Bundle;

import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

import java.util.List;

/**
 * The adapter of a list page. Its data list is the one the page's request fills, and it follows
 * the host's lifecycle; the boolean lifecycle steps answer false to skip the host's default.
 */
public interface IAdapter {

    /**
     * Clears the data and refreshes.
     */
    void removeAll();

    /**
     * Appends the items and refreshes.
     */
    void add(List datas);

    /**
     * Appends the items and refreshes.
     */
    void addAll(List datas);

    int getCount();

    void setListModelView(ListModelBaseView listModelBaseView);

    /**
     * true while the list is being dragged or flung.
     */
    void setScrollState(boolean isScrolling);

    void notifyDataSetChanged();

    /*
     * The host's lifecycle, passed on to the adapter; by default nothing is done and the host's
     * own handling goes on.
     */

    default void onCreate(Bundle savedInstanceState) {
    }

    default boolean onStart() {
        return true;
    }

    default boolean onRestart() {
        return true;
    }

    default boolean onResume() {
        return true;
    }

    default boolean onStop() {
        return true;
    }

    default boolean onPause() {
        return true;
    }

    default boolean onDestroy() {
        return true;
    }

    default boolean onBackPressed() {
        return true;
    }

    default void onAttach(Activity activity) {
    }

    default void onActivityCreated(Bundle savedInstanceState) {
    }

    default boolean onDestroyView() {
        return true;
    }

    default boolean onDetach() {
        return true;
    }
}
