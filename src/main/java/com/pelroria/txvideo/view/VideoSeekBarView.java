/*
 * Bottom control strip with a seek bar, an elapsed-time label, a total-time label and a
 * screen-mode button, all inflated from one layout in the constructor. A player pushes position,
 * duration and playable amount in through initSeekBarData. User input flows back out: touch start
 * and stop toggle the linked VideoPlayView's seek flag, and the release position goes to
 * seekVideo. The screen button forwards to the same VideoPlayView. Until setVideoPlayView is
 * called, drags only update the label and clicks do nothing.
 */
package com.pelroria.txvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelroria.txvideo.R;
import com.pelroria.txvideo.utils.VideoUtils;

public class VideoSeekBarView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private VideoPlayView videoPlayView;
	private SeekBar videoSeekBarView;
	private TextView videoPlayTimeView, videoCountPlayTimeView;
	private ImageView videoScreenView;

	public VideoSeekBarView(Context context) {
		this(context,null);
	}

	public VideoSeekBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Order matters: initView looks up children that exist only after inflation, and
		// setListener needs those lookups to be non-null.
		setLayout();
		initView();
		setListener();
	}

	private void setLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_progress_bar, this);
	}

	private void initView() {
		videoSeekBarView = findViewById(R.id.video_seekbar_view);
		videoPlayTimeView = findViewById(R.id.video_play_time_view);
		videoScreenView = findViewById(R.id.id_video_screen_view);
		videoCountPlayTimeView = findViewById(R.id.video_count_play_time_view);
	}

	private void setListener() {
		videoScreenView.setOnClickListener(this);
		videoSeekBarView.setOnSeekBarChangeListener(this);
	}

	public void setVideoPlayView(VideoPlayView videoPlayView) {
		this.videoPlayView = videoPlayView;
	}

	/**
	 * Max is set first so current and playable are not clamped against an older, smaller max.
	 * Secondary progress draws the playable amount behind the thumb.
	 */
	public void initSeekBarData(int current, int duration, int playable) {
		if (videoSeekBarView != null) {
			videoSeekBarView.setMax(duration);
		}
		if (videoSeekBarView != null) {
			videoSeekBarView.setProgress(current);
			videoSeekBarView.setSecondaryProgress(playable);
		}
		if (videoPlayTimeView != null) {
			videoPlayTimeView.setText(VideoUtils.convertProgressTime(current));
		}
		if(videoCountPlayTimeView != null){
			videoCountPlayTimeView.setText(VideoUtils.convertProgressTime(duration));
		}
	}

	/**
	 * Fires for programmatic setProgress calls as well as drags, so the elapsed label follows
	 * both.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		videoPlayTimeView.setText(VideoUtils.convertProgressTime(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(videoPlayView != null){
			videoPlayView.setStartSeek(true);
		}
	}

	/**
	 * Clears the seek flag before seeking, and divides the bar value by 1000, so 65000 is passed
	 * as 65.0f.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(videoPlayView != null){
			videoPlayView.setStartSeek(false);
			videoPlayView.seekVideo(seekBar.getProgress() / 1000f);
		}
	}
	
	/**
	 * Uses the same 1000 divisor as the seek on release, so both report the same units.
	 */
	public float getVideoProgress(){
		return videoSeekBarView.getProgress() / 1000f ;
	}
	
	public SeekBar getVideoSeekBarView(){
		return videoSeekBarView;
	}
	
	public ImageView getVideoScreenView(){
		return videoScreenView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.id_video_screen_view == id){
			if(videoPlayView != null){
				videoPlayView.changeFullScreenPlay();
			}
		}
	}
}
