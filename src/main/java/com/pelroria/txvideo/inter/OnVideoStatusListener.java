/*
 * Play, pause, speed and resolution requests raised by the status controls.
 */
package com.pelroria.txvideo.inter;

public interface OnVideoStatusListener {
	
	void playVideo();
	
	void pausVideo();
	
	void onChangeVideoPlayRate(float rate);

	void onChangeVideoPlayResolution(int bitrateIndex);

}
