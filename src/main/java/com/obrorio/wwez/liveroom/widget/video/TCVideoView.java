/*
 * A reusable video tile that inflates its own layout and exposes a player surface, a play button
 * and a loading overlay. Callers set playUrl and roomViewListener. A tap on the button hides it
 * and passes playUrl to the listener only when both are non-null. startLoading and stopLoading
 * toggle the overlay and its frame animation. setUsed shows or hides the whole tile and clears any
 * loading when the tile is released.
 */
package com.obrorio.wwez.liveroom.widget.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obrorio.wwez.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends RelativeLayout {
    public TXCloudVideoView playerVideo;
    public Button actionButton;

    public FrameLayout loadingLayout;
    public ImageView loadingImage;

    public String playUrl;
    /**
     * This records the last value given to setUsed. Writing it directly changes no visibility.
     */
    public boolean used;

    public OnPlayListener roomViewListener;

    public TCVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * The other view methods dereference the views found here, so this must run first. The
     * constructor calls it once.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video, this);
        playerVideo = findViewById(R.id.player_video);
        loadingImage = findViewById(R.id.loading_imageview);
        loadingLayout = findViewById(R.id.loadingLayout);
        actionButton = findViewById(R.id.room_action_button);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides even when no URL or listener is set, so such a tap leaves the
                // tile with no button.
                actionButton.setVisibility(View.INVISIBLE);
                if (playUrl != null && roomViewListener != null) {
                    roomViewListener.onPlay(playUrl);
                }
            }
        });
    }

    public void setActionButtonVisible(boolean visible) {
        actionButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void startLoading() {
        actionButton.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.purple_loading);
        // The cast relies on purple_loading being an AnimationDrawable. Any other drawable type
        // would throw ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        drawable.start();
    }

    public void stopLoading(boolean showActionButton) {
        // GONE, unlike the INVISIBLE used elsewhere, also frees the button's layout space.
        actionButton.setVisibility(showActionButton ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        // The drawable can be null when stopLoading runs before startLoading ever set one, as
        // setUsed(false) can cause.
        if (drawable != null) {
            drawable.stop();
        }
    }

    public TXCloudVideoView getPlayerVideo() {
        return playerVideo;
    }

    public void setOnRoomViewListener(OnPlayListener listener) {
        roomViewListener = listener;
    }

    public void setUsed(boolean used) {
        playerVideo.setVisibility(used ? VISIBLE : GONE);
        setVisibility(used ? VISIBLE : GONE);
        if (!used) {
            stopLoading(false);
        }
        this.used = used;
    }

    public interface OnPlayListener {
        void onPlay(String playUrl);
    }
}
