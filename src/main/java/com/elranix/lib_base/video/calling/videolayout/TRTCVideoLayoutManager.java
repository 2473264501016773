/*
 * Creates, finds and removes one TRTCVideoLayout per user id inside this RelativeLayout, and
 * tracks them in a map so each id has at most one. The id set through setMySelfUserId decides
 * placement when a layout is allocated. That user's view goes full size at the back, and every
 * other user's view goes into the horizontal LinearLayout added in the constructor.
 * recycleVideoLayout drops the map entry and detaches the view from whichever parent holds it.
 */
package com.elranix.lib_base.video.calling.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out up to 9 {@link TRTCVideoLayout}s, one per user: the own user's fills the view, the
 * others sit small in a row on top.
 */
public class TRTCVideoLayoutManager extends RelativeLayout {
    private static final int MAX = 9;
    /**
     * Keyed by user id; a HashMap also accepts a null key, so a null user id takes a slot toward
     * the limit as well.
     */
    private final Map<String, TRTCVideoLayout> layouts = new HashMap<>();
    private final LinearLayout row;
    private String selfId;

    public TRTCVideoLayoutManager(Context context) {
        this(context, null);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMySelfUserId(String userId) {
        selfId = userId;
    }

    /** A new layout for userId, or null when all 9 are taken or the user has one. */
    public TRTCVideoLayout allocVideoLayout(String userId) {
        if (layouts.size() >= MAX || layouts.containsKey(userId)) {
            return null;
        }
        TRTCVideoLayout layout = new TRTCVideoLayout(getContext());
        // Index 0 keeps the full-size view behind the row, because a RelativeLayout draws later
        // children on top.
        if (userId != null && userId.equals(selfId)) {
            addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            float dp = getResources().getDisplayMetrics().density;
            // Thumbnails are 90 by 120 dp; at density 2 that is 180 by 240 px, with 8 px left and
            // top margins.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (90 * dp), (int) (120 * dp));
            p.setMargins((int) (4 * dp), (int) (4 * dp), 0, 0);
            row.addView(layout, p);
        }
        layouts.put(userId, layout);
        return layout;
    }

    public TRTCVideoLayout findVideoLayout(String userId) {
        return layouts.get(userId);
    }

    public void recycleVideoLayout(String userId) {
        TRTCVideoLayout layout = layouts.remove(userId);
        if (layout != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
