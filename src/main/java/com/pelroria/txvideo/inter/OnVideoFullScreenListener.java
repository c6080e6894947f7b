/*
 * Callbacks fired when the video view enters or leaves full-screen playback.
 */
package com.pelroria.txvideo.inter;

public interface OnVideoFullScreenListener {
	
	void onStartFullScreenPlay();
	void onStopFullScreenPlay();

}
