package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent VOD player's ITXVodPlayListener: receives the player's events (codes in
 * {@link TXLiveConstants}) and network status.
 */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
