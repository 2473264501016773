package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the SuperPlayer kit's video player view (LiteAV needs native code). Its state follows
 * the calls and it shows what it plays as its content description ("playing:&lt;url&gt;",
 * "paused:&lt;url&gt;", null otherwise). Its own controls: a back button (content description
 * "back", calls onClickSmallReturnBtn) and a full-screen toggle ("fullscreen").
 */
public class SuperPlayerView extends FrameLayout {
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerDef.PlayerMode mode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.END;
    private String url;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addButton("back", android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START).setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        });
        addButton("fullscreen", android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END).setOnClickListener(v ->
                switchPlayMode(mode == SuperPlayerDef.PlayerMode.FULLSCREEN
                        ? SuperPlayerDef.PlayerMode.WINDOW : SuperPlayerDef.PlayerMode.FULLSCREEN));
    }

    private ImageView addButton(String description, int icon, int gravity) {
        ImageView b = new ImageView(getContext());
        b.setContentDescription(description);
        b.setImageResource(icon);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(b, new LayoutParams(size, size, gravity));
        return b;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void play(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        this.url = url;
        // Playback goes straight to PLAYING here; the kit passes through LOADING while the stream
        // buffers.
        setState(SuperPlayerDef.PlayerState.PLAYING);
    }

    public void onPause() {
        if (state == SuperPlayerDef.PlayerState.PLAYING) {
            setState(SuperPlayerDef.PlayerState.PAUSE);
        }
    }

    public void onResume() {
        if (state == SuperPlayerDef.PlayerState.PAUSE) {
            setState(SuperPlayerDef.PlayerState.PLAYING);
        }
    }

    public void resetPlayer() {
        setState(SuperPlayerDef.PlayerState.END);
    }

    /**
     * Here release only sets END; the kit's release also frees the underlying player.
     */
    public void release() {
        setState(SuperPlayerDef.PlayerState.END);
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return state;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode playerMode) {
        SuperPlayerDef.PlayerMode old = mode;
        mode = playerMode;
        if (callback == null || old == playerMode) {
            return;
        }
        if (playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        } else if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
    }

    private void setState(SuperPlayerDef.PlayerState s) {
        state = s;
        setContentDescription(s == SuperPlayerDef.PlayerState.PLAYING ? "playing:" + url
                : s == SuperPlayerDef.PlayerState.PAUSE ? "paused:" + url : null);
    }

    /** Player events for the hosting screen. */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
