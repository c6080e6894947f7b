/*
 * Keeps a playback position per video URL in an in-memory map backed by a private
 * SharedPreferences file. init must run first: until then both the store and the lookup do nothing
 * and return the default. Reads check the map before the preferences file, and writes update both.
 */
package com.pelroria.txvideo.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoManager {

	private static final String VIDEOMANAGERKEY = "VIDEOMANAGERKEY";
	
	private static VideoManager videoManager;
	
	private Application application;
	
	private Map<String, Float> videoSeekMap = new HashMap<>();

	private SharedPreferences videoPreferences;

	public static VideoManager getInstance(){
		if (videoManager == null) {
			synchronized (VideoManager.class) {
				videoManager = new VideoManager();
			}
		}
		return videoManager;
	}
	
	private VideoManager(){
	}
	
	public void init(Application application){
		this.application = application;
		videoPreferences = application.getSharedPreferences(VIDEOMANAGERKEY,Context.MODE_PRIVATE);
	}
	
	/**
	 * Silently ignored before init or for a null or empty URL; returns this so calls can be
	 * chained.
	 */
	public VideoManager putVideoSeek(String videoUrl, float videoSeek){
		if (videoPreferences != null && !TextUtils.isEmpty(videoUrl)) {
			videoSeekMap.put(videoUrl, videoSeek);
			SharedPreferences.Editor edit = videoPreferences.edit();
			edit.putFloat(videoUrl, videoSeek);
			SharedPreferencesCompat.apply(edit);
		}
		return this;
	}

	/**
	 * Returns 0 before init, for an empty URL, or when nothing was stored; a value read from
	 * preferences is put into the map so later lookups skip the file.
	 */
	public float getVideoSeek(String videoUrl){
		if (videoPreferences == null || TextUtils.isEmpty(videoUrl)) {
			return 0;
		}else{
			Float videoSeek = videoSeekMap.get(videoUrl);
			if (videoSeek == null) {
				videoSeek = videoPreferences.getFloat(videoUrl, 0);
				videoSeekMap.put(videoUrl, videoSeek);
			}
			return videoSeek;
		}
	}
}
