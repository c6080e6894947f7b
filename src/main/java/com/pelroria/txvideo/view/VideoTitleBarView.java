/*
 * Top title bar with a back control and a title label, inflated in the constructor.
 * setVideoTitleName sets the label text. A back click calls changeFullScreenPlay(true) on the
 * VideoPlayView linked through setVideoPlayView, and until one is linked the click does nothing.
 */
package com.pelroria.txvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.txvideo.R;

public class VideoTitleBarView extends LinearLayout implements View.OnClickListener {

	private View videoPlayBack;
	private TextView videoTitleView;
	private VideoPlayView videoPlayView;

	public VideoTitleBarView(Context context) {
		this(context, null);
	}

	public VideoTitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayout();
		initView();
		initData();
		setListener();
	}

	private void setLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_title_bar, this);
	}

	private void initView() {
		videoPlayBack = findViewById(R.id.id_video_play_back);
		videoTitleView = findViewById(R.id.id_video_title_view);
	}
	
	private void initData(){
	}

	private void setListener() {
		videoPlayBack.setOnClickListener(this);
	}
	
	public void setVideoTitleName(String videoTitle){
		videoTitleView.setText(videoTitle);
	}

	public void setVideoPlayView(VideoPlayView videoPlayView) {
		this.videoPlayView = videoPlayView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Uses the flag form of changeFullScreenPlay, unlike the seek bar's screen button, which
		// calls the no-argument form.
		if(R.id.id_video_play_back == id){
			if(videoPlayView != null){
				videoPlayView.changeFullScreenPlay(true);
			}
		}
	}
}
