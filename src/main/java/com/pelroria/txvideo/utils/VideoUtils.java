/*
 * Formats milliseconds as zero-padded minutes and seconds, e.g. 125000 gives "02:05".
 */
package com.pelroria.txvideo.utils;

public class VideoUtils {

	public static String convertProgressTime(int timeMs) {
        int sec;
        sec = timeMs / 1000;
        int min = sec / 60;
        sec = sec % 60;
        return String.format("%02d:%02d",  min, sec);
    }
}
