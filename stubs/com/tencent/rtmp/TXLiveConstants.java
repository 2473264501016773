package com.tencent.rtmp;

/** Stand-in for LiteAV's event constants (the SDK isn't available here). */
public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
}
