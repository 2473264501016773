package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for LiteAV's video surface (the SDK's native renderer can't run here). Whatever renders
 * into it sets its content description to what it shows ("camera:front", "remote:42",
 * "live:&lt;url&gt;"), null when nothing is shown.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
