/*
 * Callbacks that CallManager fires through its dispatch, one method per call event. When a call
 * ends, the reason (onReject, onLineBusy, onCallCancelled or onCallingTimeout) comes first,
 * followed by onCallEnd.
 */
package app.lib.base.trtc.calling.impl;

import java.util.List;
import java.util.Map;

/** Events of a one-to-one call from {@link CallManager}, delivered on the main thread. */
public interface CallListener {
    void onError(int code, String msg);

    /**
     * CallManager always passes false for isFromGroup.
     */
    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallCancelled(String userId);

    void onCallingTimeout();

    void onCallEnd();

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);
}
