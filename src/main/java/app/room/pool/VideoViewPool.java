/*
 * Hands out TCVideoView instances from a fixed list for play URLs, marking each one used and
 * tagging it with its URL. Every method synchronizes on the pool. A non-null current view
 * short-circuits obtain, so that view is returned for any URL. findCurrent picks the current view,
 * clearCurrent drops it, and releaseByTag and resetAll free views by URL or all at once.
 */
package app.room.pool;

import com.obrorio.wwez.liveroom.widget.video.TCVideoView;

import java.util.List;

public class VideoViewPool {
    public List<TCVideoView> views;
    public TCVideoView current;

    public VideoViewPool(List<TCVideoView> views, TCVideoView.OnPlayListener listener) {
        this.views = views;
        for (TCVideoView view : views) {
            // Every pooled view reports to the same play listener.
            view.setOnRoomViewListener(listener);
        }
    }

    /**
     * 获得视频子View
     *
     * @param playUrl 标签
     * @return 视频子View
     *
     */
    public synchronized TCVideoView obtain(String playUrl) {
        TCVideoView videoView = null;
        // A null URL never claims a view.
        if (playUrl == null) return null;
        // While a current view is set it is reused for every URL and its action button is hidden.
        if (current != null) {
            current.setUsed(true);
            current.setActionButtonVisible(false);
            videoView = current;
            videoView.playUrl = playUrl;
            return videoView;
        }
        // Scans in list order and stops at the first unused view or the first used view already
        // tagged with this URL. An unused view earlier in the list therefore wins over a matching
        // one later, and null comes back when all views hold other URLs.
        for (TCVideoView view : views) {
            if (!view.used) {
                view.setUsed(true);
                view.playUrl = playUrl;
                videoView = view;
                break;
            } else {
                if (view.playUrl == null) continue;
                if (view.playUrl.equals(playUrl)) {
                    videoView = view;
                    videoView.setUsed(true);
                    break;
                }
            }

        }

        return videoView;
    }

    public synchronized void clearCurrent() {
        current = null;
    }

    public synchronized TCVideoView findCurrent() {
        if (current != null) return current;
        boolean used = false;
        for (TCVideoView view : views) {
            if (view.used) {
                current = view;
                used = true;
                break;
            }
        }
        // With no view in use the first list entry becomes current; an empty list makes get(0)
        // throw.
        if (!used) current = views.get(0);
        return current;
    }


    /**
     * 重置
     */
    public synchronized void resetAll() {
        for (TCVideoView view : views) {
            view.playUrl = null;
            view.setUsed(false);
        }
    }

    public synchronized void releaseByTag(String tag) {
        for (TCVideoView view : views) {
            // Every view tagged with this URL is freed, not only the first.
            if (view.playUrl != null && view.playUrl.equals(tag)) {
                view.playUrl = null;
                view.setUsed(false);
            }
        }
    }

}
