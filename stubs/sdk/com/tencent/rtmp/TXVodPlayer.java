package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent VOD player's TXVodPlayer. Nothing is fetched or decoded: it takes the
 * URL and keeps a play position over a nominal duration of {@link #DURATION_MS}, moving it on a
 * main-thread clock while playing (scaled by the rate). It reports to its listener, on the main
 * thread, the events a player gives: prepared, begin, a progress event every second (bundle keys
 * EVT_PLAY_PROGRESS_MS, EVT_PLAY_DURATION_MS, EVT_PLAYABLE_DURATION_MS, in ms), end, a resolution
 * change, and "file not found" for an empty URL. Every event bundle carries EVT_MSG. The stream
 * offers the bitrates in {@link #supportedBitrates}: none unless a test sets some.
 */
public class TXVodPlayer {

    /**
     * Nominal length of every video, in milliseconds.
     */
    public static final int DURATION_MS = 5 * 60 * 1000;

    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * The bitrates every stream offers; empty (a plain stream) unless a test sets some.
     */
    public static ArrayList<TXBitrateItem> supportedBitrates = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private String url;
    private boolean playing;
    private int positionMs;
    private float rate = 1.0f;
    private int bitrateIndex;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionMs = Math.min(DURATION_MS, positionMs + Math.round(PROGRESS_INTERVAL_MS * rate));
            sendProgress();
            if (positionMs >= DURATION_MS) {
                playing = false;
                sendEvent(TXLiveConstants.PLAY_EVT_PLAY_END, "play end");
            } else {
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new video from its beginning. Returns 0, or -1 for an empty URL.
     */
    public int startPlay(String playUrl) {
        mainHandler.removeCallbacksAndMessages(null);
        playing = false;
        positionMs = 0;
        url = playUrl;
        if (TextUtils.isEmpty(playUrl)) {
            sendEvent(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, "file not found");
            return -1;
        }
        sendEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, "prepared");
        if (autoPlay) {
            startClock();
        }
        return 0;
    }

    /**
     * Moves the position to the given second, clamped to the video, and reports it.
     */
    public void seek(float seconds) {
        if (url == null) {
            return;
        }
        positionMs = Math.max(0, Math.min(DURATION_MS, Math.round(seconds * 1000)));
        sendProgress();
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setBitrateIndex(int index) {
        this.bitrateIndex = index;
        if (url != null) {
            sendEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, "resolution changed");
        }
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>(supportedBitrates);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        mainHandler.removeCallbacks(tick);
    }

    /**
     * Plays on from the position; after the end it plays again from the beginning.
     */
    public void resume() {
        if (TextUtils.isEmpty(url) || playing) {
            return;
        }
        if (positionMs >= DURATION_MS) {
            positionMs = 0;
        }
        startClock();
    }

    public int stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacksAndMessages(null);
        playing = false;
        url = null;
        positionMs = 0;
        return 0;
    }

    private void startClock() {
        playing = true;
        sendEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, PROGRESS_INTERVAL_MS);
    }

    private void sendProgress() {
        Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", "progress");
        bundle.putInt("EVT_PLAY_PROGRESS_MS", positionMs);
        bundle.putInt("EVT_PLAY_DURATION_MS", DURATION_MS);
        bundle.putInt("EVT_PLAYABLE_DURATION_MS", DURATION_MS);
        post(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, bundle);
    }

    private void sendEvent(int event, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", msg);
        post(event, bundle);
    }

    private void post(final int event, final Bundle bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, event, bundle);
                }
            }
        });
    }
}
