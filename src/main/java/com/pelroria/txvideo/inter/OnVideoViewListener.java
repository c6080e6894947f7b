/*
 * Combines the full-screen callbacks under one listener type for the player view.
 */
package com.pelroria.txvideo.inter;

public interface OnVideoViewListener extends OnVideoFullScreenListener {
	
	
}
