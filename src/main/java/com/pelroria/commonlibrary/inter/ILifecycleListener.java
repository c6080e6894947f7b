package com.pelroria.commonlibrary.inter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity and Fragment lifecycle steps forwarded to an extension. A boolean hook that returns
 * false tells the host to skip its own handling of that step.
 */
public interface ILifecycleListener {

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Activity activity);

    boolean onStart();

    boolean onRestart();

    boolean onResume();

    boolean onPause();

    boolean onStop();

    boolean onDestroyView();

    boolean onDestroy();

    boolean onDetach();

    boolean onBackPressed();
}
