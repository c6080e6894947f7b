/*
 * Transient overlay that gives gesture feedback by changing the music volume, the window
 * brightness or a pending seek position, and shows the result as an icon plus a bar or a time
 * label. A caller captures start values first: initData reads the current volume and brightness,
 * and initVideoSeekData stores the starting position and max. The change methods then apply values
 * relative to those anchors, pick an icon, switch which bar is visible and call show. show makes
 * the overlay visible and re-arms HideRunnable, so the overlay disappears duration milliseconds
 * after the last update. The view reaches its Window through the context, so it must be inflated
 * with an Activity context.
 */
package com.pelroria.txvideo.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelroria.txvideo.R;
import com.pelroria.txvideo.utils.BrightnessHelper;
import com.pelroria.txvideo.utils.VideoUtils;

public class VideoShowChangeLayout extends LinearLayout {
	private static final String TAG = "VideoShowChangeLayout";

	private ImageView statusImageView;
	private ProgressBar statusProgressBar, videoProgressBar;
	private TextView videoProgressTextView;
	private HideRunnable hideRunnable;
	/**
	 * Delay in milliseconds passed to postDelayed before HideRunnable hides the overlay.
	 */
	private int duration = 1000;
	// 音频管理类
	private AudioManager audioManager;
	// 最大音频值
	private int maxVolume = 0, oldVolume = 0;
	// 旧亮度
	private float brightness = 1f;
	// 亮度类
	private BrightnessHelper brightnessHelper;
	// 屏幕
	private Window mWindow;
	// 屏幕属性
	private WindowManager.LayoutParams layoutParams;
	// 进度
	private int newProgress = 0, oldProgress = 0;

	public VideoShowChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VideoShowChangeLayout(Context context) {
		this(context, null);
	}

	public VideoShowChangeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_video_show_change, this);
		statusImageView = findViewById(R.id.status_image_view);
		statusProgressBar = findViewById(R.id.status_prog_bar);
		videoProgressBar = findViewById(R.id.video_prog_bar);
		videoProgressTextView = findViewById(R.id.video_progress_text_view);
		hideRunnable = new HideRunnable();
		setVisibility(GONE);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		brightnessHelper = new BrightnessHelper(getContext());
		// This cast throws ClassCastException unless the context is an Activity.
		mWindow = ((Activity) getContext()).getWindow();
		layoutParams = mWindow.getAttributes();
		brightness = layoutParams.screenBrightness;
	}

	/**
	 * 显示
	 */
	private void show() {
		setVisibility(VISIBLE);
		// Cancels any pending hide first, so repeated updates extend the visible time instead of
		// hiding when the first timer ends.
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, duration);
	}

	/**
	 * Volume and brightness mode: only the percentage bar shows, and the seek bar and its time
	 * text are hidden.
	 */
	private void setProgress(int progress) {
		statusProgressBar.setVisibility(VISIBLE);
		videoProgressBar.setVisibility(GONE);
		videoProgressTextView.setVisibility(GONE);
		statusProgressBar.setProgress(progress);
	}

	private void setVideoProgress(int progress) {
		int max = videoProgressBar.getMax();
		statusProgressBar.setVisibility(GONE);
		videoProgressBar.setVisibility(VISIBLE);
		videoProgressTextView.setVisibility(VISIBLE);
		videoProgressBar.setProgress(progress);
		if (videoProgressTextView != null) {
			// The label is built from the newProgress field. Past max it reads max/max, and at
			// zero or below it keeps its previous text, while ProgressBar clamps the bar itself.
			if (newProgress <= max && newProgress > 0) {
				videoProgressTextView.setText(VideoUtils.convertProgressTime(newProgress) + "/"
						+ VideoUtils.convertProgressTime(max));
			} else if (newProgress > max) {
				videoProgressTextView.setText(VideoUtils.convertProgressTime(max) + "/"
						+ VideoUtils.convertProgressTime(max));
			}
		}
	}

	public int getVideoProgress() {
		return videoProgressBar.getProgress();
	}

	private void setDuration(int duration) {
		this.duration = duration;
	}

	private void setStatusImageResource(int resId) {
		statusImageView.setImageResource(resId);
	}

	public void initData() {
		oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = layoutParams.screenBrightness;
		// With no window override, screenBrightness equals BRIGHTNESS_OVERRIDE_NONE. The helper's
		// value is then divided by 255f to fit the 0 to 1 window scale, so 128 gives about 0.50.
		if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
			brightness = brightnessHelper.getBrightness() / 255f;
		}
	}

	/**
	 * oldProgress is the anchor that changeVideoProgress adds drag offsets to.
	 */
	public void initVideoSeekData(int oldProgress, int max) {
		this.oldProgress = oldProgress;
		if (videoProgressBar != null) {
			videoProgressBar.setProgress(oldProgress);
		}
		if (videoProgressTextView != null) {
			videoProgressTextView.setText(VideoUtils.convertProgressTime(oldProgress) + "/"
					+ VideoUtils.convertProgressTime(max));
		}
		if (videoProgressBar != null) {
			videoProgressBar.setMax(max);
		}
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public int getOldVolume() {
		return oldVolume;
	}

	public void changeVolumeProgress(int volume) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Float.valueOf forces float division. With a max of 15, volume 7 gives 46 (lower icon), 8
		// gives 53 (higher icon), and 0 gives the off icon.
		int volumeProgress = (int) (volume / Float.valueOf(maxVolume) * 100);
		if (volumeProgress >= 50) {
			setStatusImageResource(R.mipmap.icon_video_volume_higher);
		} else if (volumeProgress > 0) {
			setStatusImageResource(R.mipmap.icon_video_volume_lower);
		} else {
			setStatusImageResource(R.mipmap.icon_video_volume_off);
		}
		setProgress(volumeProgress);
		show();
	}

	public void changeBrightnessProgress(float brightnessChange) {
		// Offsets from the brightness captured by initData, not from the last applied value, so
		// the argument is the total change since capture. For example, 0.6 + 0.5 clamps to 1 and
		// the bar shows 100.
		float newBrightness = brightness + brightnessChange;
		if (newBrightness > 1) {
			newBrightness = 1;
		} else if (newBrightness < 0) {
			newBrightness = 0;
		}
		layoutParams.screenBrightness = newBrightness;
		mWindow.setAttributes(layoutParams);
		int brightnessProgress = (int) (newBrightness * 100);
		setProgress(brightnessProgress);
		setStatusImageResource(R.mipmap.icon_video_brightness_higher);
		show();
	}

	/**
	 * distance is the horizontal drag. Dragging the full width moves by the whole max. Example:
	 * old 30000, drag 270 of width 1080, max 120000 gives 30000 + 30000 = 60000. Both branches use
	 * the same formula; only the icon differs.
	 */
	public void changeVideoProgress(float distance, int width) {
		if (distance > 0) {
			setStatusImageResource(R.mipmap.icon_video_ff);
			newProgress = (int) (oldProgress + distance / width * videoProgressBar.getMax());
		} else {
			setStatusImageResource(R.mipmap.icon_video_fr);
			newProgress = (int) (oldProgress + distance / width * videoProgressBar.getMax());
		}
		setVideoProgress(newProgress);
		show();
	}

	/**
	 * Posted by show and cancelled on each new show, so it fires only after a quiet period.
	 */
	private class HideRunnable implements Runnable {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	}
}
