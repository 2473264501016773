/*
 * Drives one call at a time from a single shared instance. It joins IM signaling and a TRTC room
 * through the current-call fields, which call, accept, hangup and both listener objects read and
 * change. login must succeed before call or accept, since enterRoom uses the app id and user
 * signature it stores. When a signaling or room event ends a call, reset runs before the events
 * are dispatched, so listeners already see an idle manager.
 */
package app.lib.base.trtc.calling.impl;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one video calls over IM signaling and a TRTC room. The caller picks a room, invites the
 * callee with JSON data {"call_type", "room_id", "order_sn"} and enters the room; the callee accepts
 * and enters the same room. A callee already in a call answers {"line_busy":true}. One shared
 * instance; every listener gets each event on the main thread.
 */
public class CallManager {
    /**
     * Passed to invite as the invitation's timeout in seconds.
     */
    private static final int TIMEOUT_S = 30;
    private static final String LINE_BUSY = "line_busy";
    private static CallManager instance;

    /**
     * Copy-on-write, so listeners may be added or removed while dispatch iterates over its
     * snapshot without an exception.
     */
    private final List<CallListener> delegates = new CopyOnWriteArrayList<>();
    private final TRTCCloud trtc = TRTCCloud.sharedInstance(Utils.getApp());
    private final V2TIMSignalingManager signaling = V2TIMManager.getInstance().getSignalingManager();
    /**
     * Set only by a successful login and used by every enterRoom; before that they hold 0 and
     * null.
     */
    private int sdkAppId;
    private String loginUser;
    private String userSig;

    /** The current call: its pending invitation (outgoing, or incoming not yet answered), peer and room. */
    private String inviteId;
    /**
     * True on the caller's side. reset leaves it unchanged, and every reader first checks inviteId
     * or peer.
     */
    private boolean outgoing;
    private String peer;
    private String selfId;
    /**
     * 0 means no room; call picks a nonzero room, and an invitation supplies the callee's.
     */
    private int roomId;
    /**
     * Set as soon as enterRoom asks to enter, before TRTC confirms; a failed entry is undone in
     * onEnterRoom.
     */
    private boolean inRoom;
    private final Set<String> remoteUsers = new HashSet<>();

    /** Result of {@link #login}. */
    public interface LoginCallback {
        void onError(int code, String msg);

        void onSuccess();
    }

    private interface Event {
        void fire(CallListener l);
    }

    private CallManager() {
        // imListener is declared below, but field initializers run before the constructor body, so
        // it is already set here.
        signaling.addSignalingListener(imListener);
    }

    public static synchronized CallManager sharedInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public void addDelegate(CallListener listener) {
        if (listener != null && !delegates.contains(listener)) {
            delegates.add(listener);
        }
    }

    public void removeDelegate(CallListener listener) {
        delegates.remove(listener);
    }

    /**
     * Only on IM login success are the app id, signature and user id stored; the callback may be
     * null.
     */
    public void login(int sdkAppId, String userId, String userSig, LoginCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                CallManager.this.sdkAppId = sdkAppId;
                CallManager.this.userSig = userSig;
                loginUser = userId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Calls userId (type 2 = video); ignored while another call is on. */
    public void call(String userId, int type, String selfId, String orderSn) {
        // While an invitation is pending or the room is entered, the request is dropped with no
        // event.
        if (isBusy()) {
            return;
        }
        outgoing = true;
        peer = userId;
        // Example: nextInt(Integer.MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so the room is 1 to
        // MAX_VALUE - 1 and never the 0 that means no room; room keeps this call's id for the
        // error callback.
        int room = roomId = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        String data;
        try {
            // JSONObject.put with a null value removes the key, so a null orderSn sends no
            // order_sn.
            data = new JSONObject().put("call_type", type).put("room_id", room).put("order_sn", orderSn).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The returned id marks the pending invitation; imListener matches incoming invitation ids
        // against it.
        inviteId = signaling.invite(userId, data, false, new V2TIMOfflinePushInfo(), TIMEOUT_S, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                // Acts only if this call is still current: after a reset roomId is 0, and after a
                // new call it holds that call's room, so in both cases the error is dropped.
                if (roomId == room) {
                    reset();
                    dispatch(l -> l.onError(code, desc));
                }
            }
        });
        // The caller enters the room before any answer, so the callee joining the room is what
        // connects the call.
        enterRoom(selfId);
    }

    /** Accepts the pending incoming invitation and enters its room. */
    public void accept(String selfId, String sponsorId) {
        // Only an unanswered incoming invitation can be accepted; roomId already holds the room
        // from its data.
        if (inviteId == null || outgoing) {
            return;
        }
        signaling.accept(inviteId, "{}", null);
        // Cleared so a later hangup leaves the room without rejecting an invitation already
        // accepted.
        inviteId = null;
        enterRoom(selfId);
    }

    /** Rejects the pending incoming invitation. */
    public void reject() {
        // Rejection goes through hangup, which refuses the incoming invitation and resets; with no
        // invitation or an outgoing one, nothing happens.
        if (inviteId != null && !outgoing) {
            hangup();
        }
    }

    /** Ends the current call: withdraws (caller) or rejects (callee) an unanswered invitation, leaves the room. */
    public void hangup() {
        // A non-null inviteId means no answer yet, so the caller withdraws it and the callee
        // refuses it; hangup itself sends listeners no event.
        if (inviteId != null) {
            if (outgoing) {
                signaling.cancel(inviteId, "{}", null);
            } else {
                signaling.reject(inviteId, "{}", null);
            }
        }
        reset();
    }

    /** Hangs up and stops the camera; listeners and login stay. */
    public void release() {
        hangup();
        closeCamera();
    }

    public void openCamera(boolean isFrontCamera, TXCloudVideoView view) {
        trtc.startLocalPreview(isFrontCamera, view);
    }

    public void closeCamera() {
        trtc.stopLocalPreview();
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
    }

    public void stopRemoteView(String userId) {
        trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    public void setMicMute(boolean isMute) {
        trtc.muteLocalAudio(isMute);
    }

    /** true: speaker, false: earpiece. */
    public void setHandsFree(boolean isHandsFree) {
        trtc.setAudioRoute(isHandsFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void switchCamera(boolean isFrontCamera) {
        trtc.getDeviceManager().switchCamera(isFrontCamera);
    }

    private boolean isBusy() {
        return inviteId != null || inRoom;
    }

    private void enterRoom(String selfId) {
        this.selfId = selfId != null ? selfId : loginUser;
        TRTCCloudDef.TRTCParams p = new TRTCCloudDef.TRTCParams();
        p.sdkAppId = sdkAppId;
        p.userId = this.selfId;
        p.userSig = userSig;
        p.roomId = roomId;
        trtc.setListener(trtcListener);
        // Unmuted and routed to the speaker for every new call, whatever setMicMute or
        // setHandsFree left from the last one.
        trtc.muteLocalAudio(false);
        trtc.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        trtc.enterRoom(p, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        inRoom = true;
    }

    /** Forgets the current call and leaves its room. */
    private void reset() {
        // Listeners are not told here, because the callers dispatch their own events; outgoing and
        // selfId are kept.
        if (inRoom) {
            trtc.exitRoom();
        }
        inRoom = false;
        inviteId = null;
        peer = null;
        roomId = 0;
        remoteUsers.clear();
    }

    /** Runs the event for each listener still registered, on the main thread. */
    private void dispatch(Event e) {
        // The contains check skips a listener removed after the loop's snapshot was taken.
        Runnable r = () -> {
            for (CallListener l : delegates) {
                if (delegates.contains(l)) {
                    e.fire(l);
                }
            }
        };
        // On the main thread the event runs before dispatch returns; from any other thread it is
        // posted to the main looper, whose queue keeps one thread's events in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Null or malformed data gives an empty object, so optInt returns 0 and has returns false
     * instead of throwing.
     */
    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private final V2TIMSignalingListener imListener = new V2TIMSignalingListener() {
        @Override
        public void onReceiveNewInvitation(String id, String inviter, String groupID, List<String> inviteeList, String data) {
            // A second invitation during a call is refused with the line-busy data and leaves the
            // current call alone; the other side's onInviteeRejected turns that data into
            // onLineBusy.
            if (isBusy()) {
                signaling.reject(id, "{\"" + LINE_BUSY + "\":true}", null);
                return;
            }
            JSONObject o = parse(data);
            // Missing fields read as 0, so an invitation without room_id gives roomId 0.
            int type = o.optInt("call_type");
            inviteId = id;
            outgoing = false;
            peer = inviter;
            roomId = o.optInt("room_id");
            // Copied because the event may run later on the main thread.
            List<String> invitees = new ArrayList<>(inviteeList);
            dispatch(l -> l.onInvited(inviter, invitees, false, type));
        }

        @Override
        public void onInviteeAccepted(String id, String invitee, String data) {
            // Acceptance only clears the pending invitation; listeners learn of the callee through
            // onUserEnter when it enters the room.
            if (id.equals(inviteId)) {
                inviteId = null;
            }
        }

        @Override
        public void onInviteeRejected(String id, String invitee, String data) {
            if (id.equals(inviteId)) {
                // Example: data {"line_busy":true} gives onLineBusy then onCallEnd, while "{}"
                // gives onReject then onCallEnd.
                reset();
                if (parse(data).has(LINE_BUSY)) {
                    dispatch(l -> l.onLineBusy(invitee));
                } else {
                    dispatch(l -> l.onReject(invitee));
                }
                dispatch(CallListener::onCallEnd);
            }
        }

        @Override
        public void onInvitationCancelled(String id, String inviter, String data) {
            if (id.equals(inviteId)) {
                reset();
                dispatch(l -> l.onCallCancelled(inviter));
                dispatch(CallListener::onCallEnd);
            }
        }

        @Override
        public void onInvitationTimeout(String id, List<String> inviteeList) {
            if (id.equals(inviteId)) {
                // The caller gets onNoResp for each invitee, then onCallingTimeout and onCallEnd;
                // the callee gets only the last two.
                boolean out = outgoing;
                reset();
                if (out) {
                    for (String u : inviteeList) {
                        dispatch(l -> l.onNoResp(u));
                    }
                }
                dispatch(CallListener::onCallingTimeout);
                dispatch(CallListener::onCallEnd);
            }
        }
    };

    private final TRTCCloudListener trtcListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // A negative result is the failure code, passed on as onError's code after the room is
            // given up; no onCallEnd follows.
            if (result < 0) {
                reset();
                dispatch(l -> l.onError((int) result, "enter room failed"));
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            remoteUsers.add(userId);
            // The invitee entering the room answers the invitation too.
            if (outgoing && userId.equals(peer)) {
                inviteId = null;
            }
            dispatch(l -> l.onUserEnter(userId));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            remoteUsers.remove(userId);
            dispatch(l -> l.onUserLeave(userId));
            // Ends the call when the last remote user leaves and no invitation is pending.
            // Example: the caller is in the room and the callee enters, which clears inviteId;
            // when the callee leaves, the set is empty and inviteId is null, so reset and
            // onCallEnd follow.
            if (inRoom && remoteUsers.isEmpty() && inviteId == null) {
                reset();
                dispatch(CallListener::onCallEnd);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            dispatch(l -> l.onUserVideoAvailable(userId, available));
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            dispatch(l -> l.onUserAudioAvailable(userId, available));
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // A fresh map for each callback, so listeners that run later still see this callback's
            // values.
            Map<String, Integer> map = new HashMap<>();
            for (TRTCCloudDef.TRTCVolumeInfo v : userVolumes) {
                map.put(v.userId == null || v.userId.isEmpty() ? selfId : v.userId, v.volume);
            }
            dispatch(l -> l.onUserVoiceVolume(map));
        }

        @Override
        public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
            // Passed through as is; the call and room stay as they were.
            dispatch(l -> l.onError(errCode, errMsg));
        }
    };
}
