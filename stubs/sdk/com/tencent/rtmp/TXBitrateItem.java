package com.tencent.rtmp;

/**
 * Stand-in for the Tencent VOD player's TXBitrateItem: one bitrate of a stream and its index.
 */
public class TXBitrateItem {

    public int index;
    public int bitrate;
}
