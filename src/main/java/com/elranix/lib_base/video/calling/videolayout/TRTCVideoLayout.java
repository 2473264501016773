package com.elranix.lib_base.video.calling.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** One call participant's tile: video view, or head image when video is off; user name; volume bar. */
public class TRTCVideoLayout extends FrameLayout {
    private final TXCloudVideoView videoView;
    private final ImageView headImg;
    private final TextView userNameTv;
    private final ProgressBar volumeBar;

    public TRTCVideoLayout(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        float dp = getResources().getDisplayMetrics().density;
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headImg = new ImageView(context);
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headImg, new LayoutParams((int) (60 * dp), (int) (60 * dp), Gravity.CENTER));
        userNameTv = new TextView(context);
        userNameTv.setTextColor(Color.WHITE);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        nameParams.setMargins((int) (4 * dp), 0, 0, (int) (6 * dp));
        addView(userNameTv, nameParams);
        volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volumeBar.setMax(100);
        addView(volumeBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * dp), Gravity.BOTTOM));
        setVideoAvailable(false);
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    public ImageView getHeadImg() {
        return headImg;
    }

    public TextView getUserNameTv() {
        return userNameTv;
    }

    /** Shows the video view and hides the head image, or the reverse. */
    public void setVideoAvailable(boolean available) {
        videoView.setVisibility(available ? View.VISIBLE : View.GONE);
        headImg.setVisibility(available ? View.GONE : View.VISIBLE);
    }

    public void setAudioVolumeProgress(int progress) {
        volumeBar.setProgress(progress);
    }
}
