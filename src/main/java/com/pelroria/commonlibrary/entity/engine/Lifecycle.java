package com.pelroria.commonlibrary.entity.engine;

/**
 * The Activity and Fragment lifecycle steps that a host forwards to its engine view. onCreate and
 * onActivityCreated carry a Bundle, onAttach carries an Activity.
 */
public enum Lifecycle {
    onCreate, onStart, onRestart, onResume, onPause, onStop, onDestroy, onBackPressed,
    onAttach, onActivityCreated, onDestroyView, onDetach
}
