/*
 * Play-state overlay with a loading indicator, a play/pause button and a right-side panel holding
 * speed and resolution selectors, each a text entry that toggles a RadioGroup. A selection is read
 * from the checked button's tag, copied to the entry's text and passed to OnVideoStatusListener,
 * and the group is then hidden. initVideoResolution fills the resolution buttons from the stream's
 * bitrate list. playVideo and pausVideo flip isPlayVideo, swap the button icon and notify the
 * listener. loadVideoSuccess clears the loading indicator that playVideo shows.
 */
package com.pelroria.txvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.rtmp.TXBitrateItem;
import com.pelroria.txvideo.R;
import com.pelroria.txvideo.inter.OnVideoStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoStatusView extends LinearLayout implements View.OnClickListener {

	private OnVideoStatusListener onVideoStatusListener;
	private View videoLoadingView, videoStatusRightViewLayout;
	private ImageView videoPlayPauseView;
	private TextView videoPlaySpeedView, videoResolutionView;
	private RadioGroup videoPlaySpeedLayout, videoPlayResolutionLayout;
	/**
	 * The four resolution buttons in fixed order, filled by position in initVideoResolution.
	 */
	private List<RadioButton> resolutionViews;
	/**
	 * Decides whether a play/pause click pauses or plays.
	 */
	private boolean isPlayVideo;

	public VideoStatusView(Context context) {
		this(context, null);
	}

	public VideoStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayout();
		initView();
		setListener();
	}

	private void setLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_status, this);
	}

	private void initView() {
		videoLoadingView = findViewById(R.id.id_video_loading_view);
		videoPlaySpeedView = findViewById(R.id.id_video_play_speed_view);
		videoResolutionView = findViewById(R.id.id_video_resolution_view);
		videoPlaySpeedLayout = findViewById(R.id.id_video_play_speed_layout);
		videoPlayPauseView = findViewById(R.id.id_video_play_pause_view);
		videoPlayResolutionLayout = findViewById(R.id.id_video_play_resolution_layout);
		videoStatusRightViewLayout = findViewById(R.id.id_video_right_view_layout);
		initVideoResolutionViews();
	}
	
	private void initVideoResolutionViews(){
		resolutionViews = new ArrayList<>();
		resolutionViews.add(findViewById(R.id.play_resolution_fluency));
		resolutionViews.add(findViewById(R.id.play_resolution_high));
		resolutionViews.add(findViewById(R.id.play_resolution_super));
		resolutionViews.add(findViewById(R.id.play_resolution_original));
	}

	private void setListener() {
		videoPlayPauseView.setOnClickListener(this);
		videoPlaySpeedView.setOnClickListener(this);
		videoResolutionView.setOnClickListener(this);
		videoPlaySpeedLayout.setOnClickListener(this);
		videoPlayResolutionLayout.setOnClickListener(this);
		videoPlaySpeedLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Speed button tags come from the layout and are parsed as the rate, so a tag of
				// 1.5 gives 1.5f. Any failure, such as a cleared selection with no button behind
				// checkedId, is swallowed, and finally hides the group either way.
				try {
					RadioButton rb = group.findViewById(checkedId);
					float rate = Float.parseFloat(rb.getTag().toString());
					videoPlaySpeedView.setText(rb.getText());
					if (onVideoStatusListener != null) {
						onVideoStatusListener.onChangeVideoPlayRate(rate);
					}
				} catch (Exception e) {
				} finally {
					videoPlaySpeedLayout.setVisibility(View.GONE);
				}
			}
		});

		videoPlayResolutionLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					RadioButton rb = group.findViewById(checkedId);
					// The tag is the TXBitrateItem index set in initVideoResolution, stored as an
					// Integer and parsed back through toString.
					int bitrateIndex = Integer.parseInt(rb.getTag().toString());
					videoResolutionView.setText(rb.getText());
					if (onVideoStatusListener != null) {
						onVideoStatusListener.onChangeVideoPlayResolution(bitrateIndex);
					}
				} catch (Exception e) {
				} finally {
					videoPlayResolutionLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	public void initVideoResolution(ArrayList<TXBitrateItem> tXBitrateItems) {
		if (tXBitrateItems != null && tXBitrateItems.size() > 0) {
			// Sorts the caller's own list in place by ascending bitrate, so buttons run from
			// lowest to highest rate.
			Collections.sort(tXBitrateItems, new Comparator<TXBitrateItem>() {
				@Override
				public int compare(TXBitrateItem lhs, TXBitrateItem rhs) {
					return lhs.bitrate - rhs.bitrate;
				}
			});
			// Every button is hidden first, so a shorter list leaves no entries from an earlier
			// call visible.
			for(RadioButton resolutionView : resolutionViews){
				resolutionView.setVisibility(View.GONE);
			}
			// Only the four lowest bitrates get buttons. With six items the two highest are left
			// out, and with two items the last two buttons stay hidden.
			int max = tXBitrateItems.size() > 4 ? 4 : tXBitrateItems.size();
			for (int i = 0; i < max; i++) {
				TXBitrateItem bitrateItem = tXBitrateItems.get(i);
				RadioButton resolutionView = resolutionViews.get(i);
				resolutionView.setTag(bitrateItem.index);
				resolutionView.setVisibility(View.VISIBLE);
			}
			videoResolutionView.setVisibility(View.VISIBLE);
		} else {
			// A null or empty list hides the resolution entry entirely.
			videoResolutionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the button while loading and sets the pause icon for when it is shown again;
	 * loadVideoSuccess later hides the loading view.
	 */
	public void playVideo() {
		loadingVideo();
		setPlayVideo(true);
		videoPlayPauseView.setVisibility(View.GONE);
		videoPlayPauseView.setImageResource(R.mipmap.icon_video_pause);
		if (onVideoStatusListener != null) {
			onVideoStatusListener.playVideo();
		}
	}

	public void pausVideo() {
		setPlayVideo(false);
		videoPlayPauseView.setVisibility(View.VISIBLE);
		videoPlayPauseView.setImageResource(R.mipmap.icon_video_play);
		if (onVideoStatusListener != null) {
			onVideoStatusListener.pausVideo();
		}
	}

	private void loadingVideo() {
		videoLoadingView.setVisibility(View.VISIBLE);
	}

	public void loadVideoSuccess() {
		videoLoadingView.setVisibility(View.GONE);
	}

	public void setPlayVideo(boolean isPlayVideo) {
		this.isPlayVideo = isPlayVideo;
	}
	

	public void setViewVisibility(int visibility){
		videoPlayPauseView.setVisibility(visibility);
		videoStatusRightViewLayout.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the group containers themselves close them, so tapping the panel outside its
		// buttons dismisses it.
		int id = v.getId();
		if (R.id.id_video_play_speed_view == id) {
			videoPlaySpeedLayout
					.setVisibility(videoPlaySpeedLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		} else if (R.id.id_video_play_speed_layout == id) {
			videoPlaySpeedLayout.setVisibility(View.GONE);
		} else if (R.id.id_video_resolution_view == id) {
			videoPlayResolutionLayout
					.setVisibility(videoPlayResolutionLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		} else if (R.id.id_video_play_resolution_layout == id) {
			videoPlayResolutionLayout.setVisibility(View.GONE);
		} else if (R.id.id_video_play_pause_view == id) {
			if (isPlayVideo) {
				pausVideo();
			} else {
				playVideo();
			}
		}
	}

	public void setOnVideoStatusListener(OnVideoStatusListener onVideoStatusListener) {
		this.onVideoStatusListener = onVideoStatusListener;
	}
}
