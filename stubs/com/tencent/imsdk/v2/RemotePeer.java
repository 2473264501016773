package com.tencent.imsdk.v2;

import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in only (no such class in the SDK): a remote user in the in-memory cloud, so a run or a test
 * can act as the other side of a call. It invites the local user and answers the local user's
 * invitation (busy answers with data {"line_busy":true}), and enters or leaves TRTC rooms.
 * Invitation data is JSON; the room of the local user's invitation is its "room_id".
 */
public class RemotePeer {
    static final String LINE_BUSY = "line_busy";
    private static final Map<String, RemotePeer> online = new HashMap<>();

    private final String userId;
    private V2TIMSignalingManager.Invitation incoming;
    private V2TIMSignalingManager.Invitation outgoing;
    private String invitedData;
    private String answer;
    private int roomId;

    /** Comes online (replacing an earlier peer of the same id). */
    public RemotePeer(String userId) {
        this.userId = userId;
        RemotePeer old = online.get(userId);
        if (old != null) {
            old.offline();
        }
        online.put(userId, this);
    }

    public static RemotePeer find(String userId) {
        return online.get(userId);
    }

    /** Takes every peer offline and drops all pending invitations (between tests). */
    public static void reset() {
        for (RemotePeer p : new ArrayList<>(online.values())) {
            p.offline();
        }
        V2TIMSignalingManager.instance.invitations.clear();
    }

    /** Invites the local user (30 s timeout); returns the invitation id. */
    public String invite(String localUserId, String data) {
        answer = null;
        outgoing = V2TIMSignalingManager.instance.send(userId, localUserId, data, 30);
        return outgoing.id;
    }

    /** Withdraws this peer's pending invitation. */
    public void cancel() {
        if (outgoing != null) {
            V2TIMSignalingManager.instance.cancel(outgoing, "{}");
        }
    }

    public void accept() {
        answer(true, "{}");
    }

    public void reject() {
        answer(false, "{}");
    }

    public void busy() {
        answer(false, "{\"" + LINE_BUSY + "\":true}");
    }

    public void enterRoom(int roomId) {
        this.roomId = roomId;
        TRTCCloud.remoteEnter(userId, roomId);
    }

    public void leaveRoom() {
        if (roomId != 0) {
            roomId = 0;
            TRTCCloud.remoteLeave(userId);
        }
    }

    /** Leaves any room and goes offline; invitations to it then time out. */
    public void offline() {
        leaveRoom();
        incoming = null;
        online.remove(userId, this);
    }

    /** Whether an invitation from the local user is pending. */
    public boolean isInvited() {
        return incoming != null;
    }

    /** The "room_id" of the latest invitation from the local user, 0 if none. */
    public int getInvitedRoomId() {
        try {
            return new JSONObject(invitedData).optInt("room_id");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The local user's answer to this peer's latest invitation: accepted, rejected, busy, timeout, or null. */
    public String getAnswer() {
        return answer;
    }

    void received(V2TIMSignalingManager.Invitation inv) {
        incoming = inv;
        invitedData = inv.data;
    }

    void closed(V2TIMSignalingManager.Invitation inv, String answer) {
        if (outgoing == inv) {
            outgoing = null;
            this.answer = answer;
        }
        if (incoming == inv) {
            incoming = null;
        }
    }

    private void answer(boolean accepted, String data) {
        if (incoming != null) {
            V2TIMSignalingManager.instance.answer(incoming, accepted, data);
        }
    }
}
