package com.pelroria.txvideo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness (0-255), the base of the brightness gesture while the window
 * follows the system setting.
 */
public class BrightnessHelper {

	private ContentResolver contentResolver;

	public BrightnessHelper(Context context) {
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * The system brightness, or 255 when the setting cannot be read.
	 */
	public int getBrightness() {
		return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
	}
}
