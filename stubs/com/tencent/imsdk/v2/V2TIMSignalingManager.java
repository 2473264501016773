package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for IM's signaling (the SDK needs native code and servers): invitations between the
 * logged-in local user and RemotePeers in the process-wide in-memory cloud. The local user's events
 * go to the listeners on the main looper; a RemotePeer's are kept on it. An invitation nobody
 * answers times out after its timeout (a main-looper delay), also when the invitee is not online.
 */
public class V2TIMSignalingManager {
    static final V2TIMSignalingManager instance = new V2TIMSignalingManager();
    final Map<String, Invitation> invitations = new HashMap<>();
    private final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    /** A pending invitation. */
    static class Invitation {
        final String id = UUID.randomUUID().toString();
        String inviter;
        String invitee;
        String data;
    }

    private interface Event {
        void fire(V2TIMSignalingListener l);
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Here onlineUserOnly and offlinePushInfo are ignored; in the SDK they limit delivery to
     * online users and carry the offline push for an invitee who is away.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly,
                         V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        String inviter = V2TIMManager.getInstance().getLoginUser();
        if (inviter == null) {
            V2TIMManager.done(callback, 6014, "not logged in");
            return null;
        }
        V2TIMManager.done(callback, 0, null);
        return send(inviter, invitee, data, timeout).id;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        Invitation inv = invitations.get(inviteID);
        if (inv == null || !isLocal(inv.invitee)) {
            V2TIMManager.done(callback, 8010, "invitation not found");
            return;
        }
        answer(inv, true, data);
        V2TIMManager.done(callback, 0, null);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        Invitation inv = invitations.get(inviteID);
        if (inv == null || !isLocal(inv.invitee)) {
            V2TIMManager.done(callback, 8010, "invitation not found");
            return;
        }
        answer(inv, false, data);
        V2TIMManager.done(callback, 0, null);
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        Invitation inv = invitations.get(inviteID);
        if (inv == null || !isLocal(inv.inviter)) {
            V2TIMManager.done(callback, 8010, "invitation not found");
            return;
        }
        cancel(inv, data);
        V2TIMManager.done(callback, 0, null);
    }

    Invitation send(String inviter, String invitee, String data, int timeout) {
        Invitation inv = new Invitation();
        inv.inviter = inviter;
        inv.invitee = invitee;
        inv.data = data;
        invitations.put(inv.id, inv);
        RemotePeer peer = RemotePeer.find(invitee);
        if (peer != null) {
            peer.received(inv);
        }
        toLocal(invitee, l -> l.onReceiveNewInvitation(inv.id, inviter, null,
                Collections.singletonList(invitee), data));
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (invitations.remove(inv.id) != null) {
                    List<String> invitees = Collections.singletonList(invitee);
                    toLocal(inviter, l -> l.onInvitationTimeout(inv.id, invitees));
                    toLocal(invitee, l -> l.onInvitationTimeout(inv.id, invitees));
                    tell(inviter, "timeout", inv);
                    tell(invitee, null, inv);
                }
            }, timeout * 1000L);
        }
        return inv;
    }

    /** The invitee answers: the inviter hears of it. */
    void answer(Invitation inv, boolean accepted, String data) {
        invitations.remove(inv.id);
        toLocal(inv.inviter, l -> {
            if (accepted) {
                l.onInviteeAccepted(inv.id, inv.invitee, data);
            } else {
                l.onInviteeRejected(inv.id, inv.invitee, data);
            }
        });
        tell(inv.inviter, accepted ? "accepted"
                : data != null && data.contains(RemotePeer.LINE_BUSY) ? "busy" : "rejected", inv);
        tell(inv.invitee, null, inv);
    }

    /** The inviter withdraws: the invitee hears of it. */
    void cancel(Invitation inv, String data) {
        invitations.remove(inv.id);
        toLocal(inv.invitee, l -> l.onInvitationCancelled(inv.id, inv.inviter, data));
        tell(inv.inviter, null, inv);
        tell(inv.invitee, null, inv);
    }

    /** Updates a RemotePeer's side of a closed invitation (answer is what its own invitation got). */
    private void tell(String user, String answer, Invitation inv) {
        RemotePeer peer = RemotePeer.find(user);
        if (peer != null) {
            peer.closed(inv, answer);
        }
    }

    private boolean isLocal(String user) {
        return user != null && user.equals(V2TIMManager.getInstance().getLoginUser());
    }

    private void toLocal(String user, Event e) {
        if (isLocal(user)) {
            V2TIMManager.post(() -> {
                for (V2TIMSignalingListener l : listeners) {
                    e.fire(l);
                }
            });
        }
    }
}
