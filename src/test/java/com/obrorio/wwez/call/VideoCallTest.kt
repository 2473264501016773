/*
 * Exercises the one-to-one video call flow. CallService logs in, VideoCallActivity places or
 * receives calls, and RemotePeer plays the other user, who invites, answers or leaves from the
 * test. Each test signs in as user 1001 with camera and microphone granted, then either calls bob
 * (1002) or has bob invite. The call manager singleton and the peer are released after every test.
 * The clock is moved with advance, and results are read from view texts, video content
 * descriptions, toasts and the fake server.
 */
package com.obrorio.wwez.call

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.lib.base.trtc.calling.impl.CallManager
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.lxj.xpopup.impl.ConfirmPopupView
import com.obrorio.wwez.service.CallService
import com.obrorio.wwez.ui.activity.VideoCallActivity
import com.tencent.imsdk.v2.RemotePeer
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppTest

class VideoCallTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = KoinJavaComponent.get<DataRepository>(DataRepository::class.java)
    private val alice = UserBean("token-1001", "", "爱丽丝", 1001, "alice")
    /**
     * A plain FragmentActivity launches outgoing calls. It is set up before each test and is
     * paused and stopped in the background test.
     */
    private val hostController = Robolectric.buildActivity(FragmentActivity::class.java)
    private var service: ServiceController<CallService>? = null

    @Before
    fun signIn() {
        repository.saveUserCacheData(alice)
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        hostController.setup()
    }

    @After
    fun hangUp() {
        // The service, the shared CallManager and RemotePeer's static state all outlive a test, so
        // all three are torn down here to keep tests independent.
        service?.destroy()
        CallManager.sharedInstance().release()
        RemotePeer.reset()
    }

    /** Starts CallService as the web shell does; it logs in to the call cloud. */
    private fun startService() {
        CallService.startService(app)
        // Under Robolectric, startService only records the intent. The service is then built from
        // that intent and created, and advance(0) lets the queued login run.
        service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create()
        advance(0)
    }

    private fun openStarted() = Robolectric.buildActivity(VideoCallActivity::class.java, nextStarted()).setup().get().idle()

    private fun callBob(): VideoCallActivity {
        // Alice calls bob with the values "SN1" and "77", and the launched intent is turned into
        // the call screen. server.getRecordStatus("77") is read later.
        VideoCallActivity.launchOutgoingCall(hostController.get(), alice, UserBean("", "", "", 1002, "bob"), "SN1", "77")
        return openStarted()
    }

    /**
     * The service starts first so alice is logged in before bob enters room 555 and invites her.
     * advance(0) delivers the invitation.
     */
    private fun invitedByBob() = RemotePeer("1002").apply {
        startService()
        enterRoom(555)
        invite("1001", """{"call_type":2,"room_id":555}""")
        advance(0)
    }

    /**
     * XPopup shows its popup inside a Dialog, and the popup view is the first child of that
     * dialog's content frame.
     */
    private fun latestPopup() =
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ConfirmPopupView

    /**
     * findVideoLayout returns null for an id with no layout, and !! then fails the test right
     * there.
     */
    private fun VideoCallActivity.videoOf(id: String) = binding.trtcLayoutManager.findVideoLayout(id)!!.videoView

    @Test
    fun outgoingCallConnectsWhenCalleeEnters() {
        startService()
        val peer = RemotePeer("1002")
        val screen = callBob()
        assertEquals("正在等待对方接受邀请…", screen.binding.tvSponsorVideoTag.text.toString())
        assertEquals("camera:front", screen.videoOf("1001").contentDescription)
        // Placing the call has already delivered an invitation to the peer.
        assertTrue(peer.isInvited)

        peer.accept()
        // Bob enters the room id carried by the invitation, not a fixed one.
        peer.enterRoom(peer.invitedRoomId)
        advance(0)
        // advance(0) handles bob entering, and the next 1000 ms tick the call timer to 00:01.
        advance(1000)
        assertEquals(View.GONE, screen.binding.groupSponsor.visibility)
        assertEquals("remote:1002", screen.videoOf("1002").contentDescription)
        assertEquals("00:01", screen.binding.tvTime.text.toString())
        // Once the call is connected, the fake server's record for "77" reads "3".
        assertEquals("3", server.getRecordStatus("77"))

        screen.binding.llHangup.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun controlsToastAndRemoteLeaveEndsCall() {
        startService()
        val peer = RemotePeer("1002")
        val screen = callBob()
        peer.accept()
        peer.enterRoom(peer.invitedRoomId)
        advance(0)

        screen.binding.llMute.performClick()
        // Each control reports its new state by toast. The camera switch shows in the local view's
        // content description instead.
        assertEquals("已开启静音", ShadowToast.getTextOfLatestToast())
        screen.binding.llHandsfree.performClick()
        assertEquals("已切换为听筒", ShadowToast.getTextOfLatestToast())
        screen.binding.tvSwitchCamera.performClick()
        assertEquals("camera:back", screen.videoOf("1001").contentDescription)

        // The remote side leaving ends the call without any tap.
        peer.leaveRoom()
        advance(0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rejectedBusyUnansweredOrFailedCallClosesScreen() {
        startService()
        val peer = RemotePeer("1002")
        var screen = callBob()
        // The same peer is reused. Reject, busy, no answer and a logged-out client each end one
        // call in turn.
        peer.reject()
        advance(0)
        assertTrue(screen.isFinishing)

        screen = callBob()
        peer.busy()
        advance(0)
        assertEquals("用户忙，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)

        screen = callBob()
        // No answer for 30 seconds of fake time ends the call with the timeout toast.
        advance(30_000)
        assertEquals("呼叫超时，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)

        // Logging the client out makes the next call fail, with the SDK's error text shown in the
        // toast.
        V2TIMManager.getInstance().logout(null)
        screen = callBob()
        advance(0)
        assertEquals("发生错误了(error:not logged in)", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun incomingCallOpensScreenAndAcceptConnects() {
        val peer = invitedByBob()
        val screen = openStarted()
        assertEquals("bob", screen.binding.tvSponsorUserName.text.toString())
        assertEquals("邀请你进行视频通话", screen.binding.tvSponsorVideoTag.text.toString())

        // On accept, the first advance handles the answer and room entry, and the second ticks the
        // timer to one second.
        screen.binding.llDialing.performClick()
        advance(0)
        advance(1000)
        assertEquals("accepted", peer.answer)
        assertEquals(View.VISIBLE, screen.binding.llMute.visibility)
        assertEquals("remote:1002", screen.videoOf("1002").contentDescription)
        assertEquals("00:01", screen.binding.tvTime.text.toString())

        screen.binding.llHangup.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun incomingCallRejectOrCancelClosesScreen() {
        val peer = invitedByBob()
        var screen = openStarted()
        // Before accepting, the hang-up button rejects the invitation.
        screen.binding.llHangup.performClick()
        advance(0)
        assertEquals("rejected", peer.answer)
        assertTrue(screen.isFinishing)

        // Bob invites again after the reject, and cancelling while the screen shows closes it.
        peer.invite("1001", """{"call_type":2,"room_id":555}""")
        advance(0)
        screen = openStarted()
        peer.cancel()
        advance(0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backgroundInvitationPostsFullScreenNotificationClearedOnCancel() {
        // utilcode counts started activities in a static; earlier tests leave theirs started
        val impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val lifecycle = impl.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        impl.getDeclaredField("mForegroundCount").apply { isAccessible = true }.setInt(lifecycle, 1)
        // With the counter at 1, stopping the host drops it to zero, so the app counts as in the
        // background when bob invites.
        hostController.pause().stop()

        val peer = invitedByBob()
        // The service runs in the foreground while it handles the invitation.
        assertNotNull(shadowOf(service!!.get()).lastForegroundNotification)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // This is a lambda, so every call re-reads the manager's current notifications.
        val invitations = { nm.allNotifications.filter { it.extras.getString(Notification.EXTRA_TITLE) == "bob邀请您视频通话" } }
        val opens = shadowOf(invitations().single().fullScreenIntent).savedIntent
        assertEquals(VideoCallActivity::class.java.name, opens.component?.className)
        // The full-screen intent targets the call screen with type 1. While in the background,
        // nothing is started directly.
        assertEquals(1, opens.getIntExtra("type", 0))
        assertNull(nextStarted())

        peer.cancel()
        advance(0)
        assertTrue(invitations().isEmpty())
    }

    @Test
    fun serviceAsksForMissingPermissionAndStopsOnLoginError() {
        // With the camera denied, an incoming invitation brings up a permission popup instead of
        // the call screen.
        shadowOf(app).denyPermissions(CAMERA)
        invitedByBob()
        assertEquals("有视频通话进来了，请授予应用相机和麦克风权限进行接听~", latestPopup().tv_content.text.toString())
        assertNull(nextStarted())
        service!!.destroy()

        // The same token saved with user id 1002 is expected to make login fail with userSig
        // invalid.
        repository.saveUserCacheData(UserBean("token-1001", "", "", 1002, "alice"))
        startService()
        val popup = latestPopup()
        assertEquals("视频通话服务出错了：userSig invalid", popup.tv_content.text.toString())
        // Confirming the error popup makes the service stop itself.
        popup.tv_confirm.performClick()
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }
}
