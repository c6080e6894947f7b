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

    void onCreate(Bundle savedInstanceState);

    boolean onStart();

    boolean onRestart();

    boolean onResume();

    boolean onStop();

    boolean onPause();

    boolean onDestroy();

    boolean onBackPressed();

    void onAttach(Activity activity);

    void onActivityCreated(Bundle savedInstanceState);

    boolean onDestroyView();

    boolean onDetach();
}
