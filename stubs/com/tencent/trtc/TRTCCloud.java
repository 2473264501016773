package com.tencent.trtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for TRTC's media cloud (it needs native code and servers): a process-wide in-memory cloud
 * where the local user is in at most one room. Remote users are moved by the static remote* hooks,
 * which com.tencent.imsdk.v2.RemotePeer calls. Rendering sets the TXCloudVideoView's content
 * description ("camera:front", "camera:back", "remote:&lt;id&gt;"); the audio route switches the
 * speakerphone. Listener callbacks are posted to the main looper.
 */
public class TRTCCloud {
    private static TRTCCloud instance;
    private static final Map<String, Integer> remoteRooms = new HashMap<>();

    private final Context context;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private int roomId;
    private TXCloudVideoView preview;
    private boolean front = true;

    private final TXDeviceManager deviceManager = new TXDeviceManager() {
        @Override
        public int switchCamera(boolean frontCamera) {
            front = frontCamera;
            showPreview();
            return 0;
        }

        @Override
        public boolean isFrontCamera() {
            return front;
        }
    };

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        exitRoom();
        roomId = params.roomId;
        // Here onEnterRoom always gets 1; the SDK passes how many milliseconds entering took, or a
        // negative error code.
        post(roomId, l -> l.onEnterRoom(1));
        for (Map.Entry<String, Integer> e : remoteRooms.entrySet()) {
            if (e.getValue() == roomId) {
                announce(e.getKey());
            }
        }
    }

    public void exitRoom() {
        if (roomId == 0) {
            return;
        }
        for (TXCloudVideoView v : remoteViews.values()) {
            v.setContentDescription(null);
        }
        remoteViews.clear();
        roomId = 0;
        post(0, l -> l.onExitRoom(0));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        front = frontCamera;
        preview = view;
        showPreview();
    }

    public void stopLocalPreview() {
        if (preview != null) {
            preview.setContentDescription(null);
        }
        preview = null;
    }

    /**
     * Here streamType is ignored; the SDK uses it to choose the large or small video stream.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        render(userId);
    }

    public void stopRemoteView(String userId, int streamType) {
        TXCloudVideoView v = remoteViews.remove(userId);
        if (v != null) {
            v.setContentDescription(null);
        }
    }

    /** The stand-in carries no audio. */
    public void muteLocalAudio(boolean mute) {
    }

    public void setAudioRoute(int route) {
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .setSpeakerphoneOn(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        }
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /** Stand-in only (RemotePeer): a remote user enters a room, with its video on. */
    public static void remoteEnter(String userId, int room) {
        remoteLeave(userId);
        remoteRooms.put(userId, room);
        if (instance != null && instance.roomId == room) {
            instance.announce(userId);
        }
    }

    /** Stand-in only (RemotePeer): a remote user leaves its room. */
    public static void remoteLeave(String userId) {
        Integer room = remoteRooms.remove(userId);
        if (instance != null && room != null && room == instance.roomId) {
            instance.render(userId);
            instance.post(room, l -> l.onRemoteUserLeaveRoom(userId, 0));
        }
    }

    private void announce(String userId) {
        render(userId);
        post(roomId, l -> {
            l.onRemoteUserEnterRoom(userId);
            l.onUserVideoAvailable(userId, true);
            l.onUserAudioAvailable(userId, true);
        });
    }

    private void render(String userId) {
        TXCloudVideoView v = remoteViews.get(userId);
        if (v != null) {
            Integer room = remoteRooms.get(userId);
            boolean shown = room != null && room == roomId && roomId != 0;
            v.setContentDescription(shown ? "remote:" + userId : null);
        }
    }

    private void showPreview() {
        if (preview != null) {
            preview.setContentDescription(front ? "camera:front" : "camera:back");
        }
    }

    private interface Event {
        void fire(TRTCCloudListener l);
    }

    /** Posts an event that is delivered only while the local user is still in that room. */
    private void post(int room, Event e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (roomId == room && listener != null) {
                e.fire(listener);
            }
        });
    }
}
