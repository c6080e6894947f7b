package com.pelroria.txvideo.utils;

import android.content.SharedPreferences;

/**
 * Saves a SharedPreferences editor in the background with apply().
 */
public final class SharedPreferencesCompat {

	private SharedPreferencesCompat() {
	}

	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
