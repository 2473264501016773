package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for LiteAV's live stream player (it needs native code and a stream server): accepts
 * rtmp, http(s), .flv and .m3u8 urls, marks its view "live:&lt;url&gt;" and posts
 * PLAY_EVT_PLAY_BEGIN to the listener on the main looper.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
        show();
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * Here playType is ignored and every rejected url gives -1; the SDK returns -2 for an illegal
     * url and -3 for a bad playType.
     */
    public int startPlay(String url, int playType) {
        String u = url == null ? "" : url.toLowerCase();
        if (!(u.startsWith("rtmp://") || u.startsWith("http://") || u.startsWith("https://")
                || u.contains(".flv") || u.contains(".m3u8"))) {
            return -1;
        }
        this.url = url;
        show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url.equals(this.url) && listener != null) {
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        show();
        return 0;
    }

    private void show() {
        if (view != null) {
            view.setContentDescription(url == null ? null : "live:" + url);
        }
    }
}
