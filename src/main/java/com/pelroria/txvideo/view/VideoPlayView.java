/*
 * Builds a video player from TXCloudVideoView plus status, title, seek bar, gesture and
 * change-display child views inflated from one layout, and drives them from a TXVodPlayer. Player
 * events update the child views, and gestures and status controls call back here to seek, pause,
 * resume or change rate and bitrate. The playback position is saved per URL through VideoManager
 * when a new video starts, on pause and on destroy, and restored once after the first prepared
 * event. The host must forward its lifecycle calls and key events, and full-screen switching only
 * works when the context is an Activity.
 */
package com.pelroria.txvideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelroria.txvideo.R;
import com.pelroria.txvideo.inter.OnVideoStatusListener;
import com.pelroria.txvideo.inter.OnVideoViewListener;
import com.pelroria.txvideo.utils.VideoManager;

@SuppressLint("NewApi")
public class VideoPlayView extends LinearLayout implements ITXVodPlayListener ,VideoGestureRelativeLayout.VideoGestureListener,OnVideoStatusListener {

	private TXCloudVideoView txCloudVideoView;
	private VideoStatusView videoStatusView;
	private VideoTitleBarView videoTitleBarView;
	private VideoSeekBarView videoSeekBarView;
	private VideoGestureRelativeLayout videoGestureLayout;
	private VideoShowChangeLayout videoShowChangeLayout;

	private TXVodPlayer txVodPlayer;
	private VideoManager videoManager;
	private Context context;
	/**
	 * While true, progress events from the player leave the seek bar untouched.
	 */
	private boolean startSeek  = false;
	private OnVideoViewListener onVideoViewListener;
	private String videoUrl;
	private boolean isShowOperateView  = false;
	/*是否跳转到指定位置播放*/
	private boolean isStartSeekPlay = false;
	
	/**
	 * Portrait height of this view, captured lazily so it can be restored when leaving full
	 * screen.
	 */
	private int defaultHeight;
	
	public VideoPlayView(Context context) {
		this(context, null);
	}
	
	public VideoPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The order matters: the layout must be inflated before children are found, and the player
	 * must exist before listeners are attached.
	 */
	public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initView();
		initData();
		setListener();
	}
	
	private void init(Context context){
		this.context = context;
		videoManager = VideoManager.getInstance();
		LayoutInflater.from(context).inflate(R.layout.view_video_play, this);
		
	}
	
	private void initView(){
		txCloudVideoView = findViewById(R.id.id_video_view);
		videoStatusView = findViewById(R.id.id_video_status_view);
		videoTitleBarView = findViewById(R.id.id_video_title_bar_view);
		videoSeekBarView = findViewById(R.id.id_video_seek_bar_view);
		videoGestureLayout = findViewById(R.id.video_gesture_layout);
		videoShowChangeLayout = findViewById(R.id.id_video_show_change_layout);
		
	}
	
	private void initData(){
		if (txVodPlayer == null) {
			txVodPlayer = new TXVodPlayer(context);
		}
        txVodPlayer.setPlayerView(txCloudVideoView);
        txVodPlayer.setAutoPlay(true);
        
        videoSeekBarView.setVideoPlayView(this);
        videoTitleBarView.setVideoPlayView(this);
	}
	
	private void setListener(){
		txVodPlayer.setVodListener(this);
		videoStatusView.setOnVideoStatusListener(this);
     	videoGestureLayout.setVideoGestureListener(this);
	}
	
	public void playVideo(String videoUrl){
		this.playVideo(videoUrl, "");
	}
	
	public void playVideo(String videoUrl, String videoTitleName){
		// Reset so the cached position is restored once for this new video.
		isStartSeekPlay = false;
		
		// Runs before videoUrl is replaced, so the outgoing video's progress is saved under its
		// own URL; on the first call videoUrl is null and VideoManager ignores the write.
		cacheVideoSeek(videoSeekBarView.getVideoProgress());
		
		if (txVodPlayer != null) {
			this.videoUrl = videoUrl;
			txVodPlayer.startPlay(videoUrl); 
			videoStatusView.playVideo();
			videoTitleBarView.setVideoTitleName(videoTitleName);
		}
	}

	public void seekVideo(float time){
		if (txVodPlayer != null) {
			txVodPlayer.seek(time);
		}
	}
	
	public void setPlayRate(float rate){
		if (txVodPlayer != null) {
			txVodPlayer.setRate(rate);
		}
	}

	public void setPlayBitrate(int bitrateIndex){
		if (txVodPlayer != null) {
			txVodPlayer.setBitrateIndex(bitrateIndex);
		}
	}
	
	/**
	 * 更新视频播放进度条
	 * @param startSeek
	 */
	public void setStartSeek(boolean startSeek){
		this.startSeek = startSeek;
	}
	
	public int getDefaultHeight() {
		// Retried on each call until the view has been laid out and reports a height above zero.
		if (defaultHeight <= 0) {
			defaultHeight = this.getHeight();
		}
		return defaultHeight;
	}
	
	/**
	 * 改变视频全屏播放
	 */
	public void changeFullScreenPlay(){
		this.changeFullScreenPlay(false);
	}
	
	/**
	 * 改变视频全屏播放
	 */
	public void changeFullScreenPlay(boolean isExitActivity){
		if (getContext() instanceof Activity) {
			// Read before the height is switched to MATCH_PARENT, so the first entry into full
			// screen records the portrait height.
			int portraitHeight = getDefaultHeight();
			Activity activity = (Activity) getContext();
			// Any orientation other than landscape counts as portrait here, so the back key
			// finishes the activity instead of changing orientation.
			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				//如果需要当前页面直接退出，则退出  
				if (isExitActivity) {
					activity.finish();
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					videoSeekBarView.getVideoScreenView().setImageResource(R.mipmap.icon_video_not_full_screen);
					getLayoutParams().height = LayoutParams.MATCH_PARENT;
					WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					activity.getWindow().setAttributes(attrs);
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

					if (onVideoViewListener != null) {
						onVideoViewListener.onStartFullScreenPlay();
					}
				}
			}else{
				// In landscape the view always returns to portrait, whatever isExitActivity says.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoSeekBarView.getVideoScreenView().setImageResource(R.mipmap.icon_video_full_screen);
				getLayoutParams().height = portraitHeight;
				WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attrs);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				if (onVideoViewListener != null) {
					onVideoViewListener.onStopFullScreenPlay();
				}
			}
		}
	}
	
	public void setOnVideoViewListener(OnVideoViewListener onVideoViewListener){
		this.onVideoViewListener = onVideoViewListener;
	}
	
    @Override
	public void onNetStatus(TXVodPlayer player, Bundle status) {
	}

	@Override
	public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
		// Both the prepared and loading-end events mark loading as finished on the status view.
		if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED || event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
			videoStatusView.loadVideoSuccess();
		}
		if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
			// Fills the status view's resolution choices from the bitrates the stream offers.
			videoStatusView.initVideoResolution(player.getSupportedBitrates());
			// Guarded so later prepared events for the same video do not jump back to the saved
			// spot; a stored 0 means no seek.
			if (!isStartSeekPlay) {
				float videoSeek = getCacheVideoSeek();
				if (videoSeek != 0) {
					seekVideo(videoSeek);
				}
				isStartSeekPlay = true;
			}
		}
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            videoStatusView.loadVideoSuccess();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
        	// Skipped while startSeek is set so the seek bar is not overwritten.
        	if (startSeek) {
				return;
			}
        	// The bundle reports current position, total length and buffered length in
        	// milliseconds.
        	int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
            videoSeekBarView.initSeekBarData(progress, duration, playable);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND) {
        	if (videoStatusView != null) {
        		videoStatusView.pausVideo();
        	}
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            videoStatusView.playVideo();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            videoStatusView.loadVideoSuccess();
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
        	videoStatusView.loadVideoSuccess();
        } else if (event == TXLiveConstants.PLAY_ERR_HLS_KEY) {
        	if (videoStatusView != null) {
        		videoStatusView.pausVideo();
        	}
		}else if (event == TXLiveConstants.PLAY_WARNING_RECONNECT) {
			videoStatusView.playVideo();
		}

        // Any negative event code shows the player's message text as a short toast.
        if (event < 0) {
			Toast.makeText(getContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
	}
	
	public void onResume(){
        // Resumes only when the player is not already playing.
        if (txVodPlayer != null && !txVodPlayer.isPlaying()) {
        	txVodPlayer.resume();
        }
	}

	public void onPause(){
        if (txVodPlayer != null) {
        	txVodPlayer.pause();
        }
        // Saves the position so the next prepared event for this URL can return to it.
        cacheVideoSeek(videoSeekBarView.getVideoProgress());
	}

	public void onStop(){
        if (txVodPlayer != null) {
        	txVodPlayer.pause();
        }
	}

	/**
	 * The player is stopped and cleared before the saved position is written from the seek bar.
	 */
	public void onDestroy(){
        if(txVodPlayer != null){
        	txVodPlayer.stopPlay(true);
            txVodPlayer = null;
    	}
        if(txCloudVideoView != null){
            txCloudVideoView.onDestroy();
            txCloudVideoView = null;
    	}
        cacheVideoSeek(videoSeekBarView.getVideoProgress());
		
	}
	
    public boolean onVideoKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed: it leaves full screen in landscape, otherwise it finishes the
    	// activity; other keys go to the normal handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK ){
			this.changeFullScreenPlay(true);  
			return true;  
		}  
    	return super.onKeyDown( keyCode, event ); 
	}

	/**
	 * Both cache helpers are keyed by the URL currently playing.
	 */
	private void cacheVideoSeek(float videoSeek){
    	if (videoManager != null) {
			videoManager.putVideoSeek(videoUrl, videoSeek);
		}
    }
	
    private float getCacheVideoSeek(){
    	if (videoManager != null) {
    		return videoManager.getVideoSeek(videoUrl);
		}
    	return 0;
    }

	@Override
	public void onBrightnessGesture(MotionEvent e1, MotionEvent e2,	float distanceX, float distanceY) {
		// Uses total displacement since the down event, with upward drags positive, as a fraction
		// of the gesture area height: dragging 200 px up on an 800 px area gives 0.25.
		float brightnessChange = (e1.getY() - e2.getY()) / videoGestureLayout.getHeight();
		videoShowChangeLayout.changeBrightnessProgress(brightnessChange);
	}

	@Override
	public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		//获取改变之前的音量所在的比例
		//滑动距离 = 音量 x 格数
		int stepHeight = videoGestureLayout.getHeight()/videoShowChangeLayout.getMaxVolume();
		int volume= (int) ((e1.getY() - e2.getY()) / stepHeight + videoShowChangeLayout.getOldVolume());
		videoShowChangeLayout.changeVolumeProgress(volume);
	}

	@Override
	public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		// Rightward drags are positive; the change layout turns the distance into a time using the
		// gesture area width.
		float distance =  e2.getX()-e1.getX();
		videoShowChangeLayout.changeVideoProgress(distance,videoGestureLayout.getWidth());
	}

	@Override
	public void onSingleTapGesture(MotionEvent e) {
		// The flag starts false, so the first tap shows the title bar, seek bar and status
		// controls.
		if (isShowOperateView) { 
			videoSeekBarView.setVisibility(View.GONE);
			videoTitleBarView.setVisibility(View.GONE);
			videoStatusView.setViewVisibility(View.GONE);
			isShowOperateView = false;
		}else{
			videoSeekBarView.setVisibility(View.VISIBLE);
			videoTitleBarView.setVisibility(View.VISIBLE);
			videoStatusView.setViewVisibility(View.VISIBLE);
			isShowOperateView = true;
		}
	}

	@Override
	public void onDoubleTapGesture(MotionEvent e) {
		if (videoStatusView != null) {
			// Toggles through the status view, choosing by whether the player is currently
			// playing.
			if (txVodPlayer.isPlaying()) {
				videoStatusView.pausVideo();
			}else{
				videoStatusView.playVideo();
			}
       	}
	}

	@Override
	public void onDown(MotionEvent e) {
		// Resets the change layout on each touch and gives it the seek bar's current progress and
		// max as the starting point for a seek drag.
		videoShowChangeLayout.initData();
		SeekBar seekBar = videoSeekBarView.getVideoSeekBarView();
		if (seekBar != null) {
			videoShowChangeLayout.initVideoSeekData(seekBar.getProgress(), seekBar.getMax());	
		}
	}

	@Override
	public void onEndFF_REW(MotionEvent e) { 
		// The layout's progress is divided by 1000 for the player's seek, so 65000 becomes 65.0.
		seekVideo(videoShowChangeLayout.getVideoProgress()/1000f);
	}


	@Override
	public void playVideo() {
        // Status-control callback: resumes only when paused, and the matching pause below acts
        // only while playing.
        if (!txVodPlayer.isPlaying()) {
        	txVodPlayer.resume();
        }
	}

	@Override
	public void pausVideo() {
        if (txVodPlayer.isPlaying()) {
        	txVodPlayer.pause();
        }
	}

	@Override
	public void onChangeVideoPlayRate(float rate) {
    	setPlayRate(rate);
	}

	@Override
	public void onChangeVideoPlayResolution(int bitrateIndex) {
    	setPlayBitrate(bitrateIndex);
	}

}
