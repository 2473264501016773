/*
 * Checks the live-room screens. The anchor screen creates a room on the fake server, keeps it
 * across rotation and closes it on exit. The audience screen plays a room's URL. Each screen is
 * started from a throwaway host activity, and the real controller is built from the intent taken
 * by nextStarted. Preview and player state are read from content descriptions.
 */
package com.obrorio.wwez.liveroom

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.lib_jsbridge.RoomInfo
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.google.gson.JsonParser
import com.obrorio.wwez.liveroom.anchor.TCCameraAnchorActivity
import com.obrorio.wwez.liveroom.audience.TCAudienceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest

class LiveRoomTest : AppTest() {
    /**
     * This is a getter, so each read builds and sets up a new host activity.
     */
    private val host get() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun openAnchor() = host.run {
        startActivity(Intent(this, TCCameraAnchorActivity::class.java))
        Robolectric.buildActivity(TCCameraAnchorActivity::class.java, nextStarted()).setup()
    }

    @Test
    fun anchorCreatesRoomShowsPreviewAndClosesRoomOnExit() {
        // The anchor needs a signed-in user. Without one it toasts and finishes, as the next test
        // shows.
        KoinJavaComponent.get<DataRepository>(DataRepository::class.java)
            .saveUserCacheData(UserBean("token-1001", "", "爱丽丝", 1001, "alice"))
        val controller = openAnchor()
        val binding = controller.get().idle().binding
        assertEquals("camera:front", binding.preview.contentDescription)
        assertTrue(binding.roomNoView.text.matches(Regex("房间号：\\d+")))
        val roomNo = binding.roomNoView.text.toString()

        val screen = controller.get()
        // The same instance after the configuration change shows that the activity handles
        // rotation itself instead of being recreated. The room number and the single create
        // request stay unchanged.
        controller.configurationChange(Configuration(screen.resources.configuration)
            .apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertSame("a rotation keeps the screen and its room", screen, controller.get().idle())
        assertEquals(roomNo, binding.roomNoView.text.toString())
        assertEquals("/api/live/create", server.lastRequest.path)

        // Closing finishes the screen. Destroy then sends the close request, whose JSON body
        // carries the room id that the server must no longer hold.
        binding.closeView.performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        val close = server.lastRequest
        assertEquals("/api/live/close", close.path)
        assertFalse(server.hasRoom(JsonParser.parseString(close.body).asJsonObject["id"].asString))
        // The binding captured earlier is still readable, and a null description shows the camera
        // preview was released.
        assertEquals(null, binding.preview.contentDescription)
    }

    @Test
    fun anchorNotSignedInIsToldAndLeaves() {
        KoinJavaComponent.get<DataRepository>(DataRepository::class.java).clearCacheData()
        val controller = openAnchor()
        assertEquals("未登录", ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().isFinishing)
    }

    private fun openAudience(playUrl: String): ActivityController<TCAudienceActivity> {
        // The room is parsed from JSON with Gson, so only the listed fields are set.
        val room = GsonUtils.fromJson(
            """{"roomId":"r1","title":"健康讲座","doctorId":"1002","doctorName":"bob","playUrl":"$playUrl"}""",
            RoomInfo::class.java)
        TCAudienceActivity.start(host, room)
        return Robolectric.buildActivity(TCAudienceActivity::class.java, nextStarted()).setup()
    }

    @Test
    fun audiencePlaysRoomInPooledView() {
        val url = "rtmp://live.example/room/r1"
        val controller = openAudience(url)
        val screen = controller.get()
        val video = screen.binding.videoView
        assertEquals("健康讲座", screen.binding.titleView.text.toString())
        assertEquals(url, video.playUrl)

        // Playback starts only from the action button. Loading shows until advance(0) lets the
        // player report that it is playing.
        video.actionButton.performClick()
        assertEquals(View.VISIBLE, video.loadingLayout.visibility)
        advance(0)
        assertEquals(View.GONE, video.loadingLayout.visibility)
        assertEquals("live:$url", video.playerVideo.contentDescription)

        controller.destroy()
        // Destroying the screen stops playback and hides the video view.
        assertEquals(null, video.playerVideo.contentDescription)
        assertEquals(View.GONE, video.visibility)
    }

    @Test
    fun audienceBadUrlShowsErrorAndPlayButton() {
        // An ftp URL is rejected with a toast and no loading, and the play button stays available.
        val video = openAudience("ftp://nowhere").get().binding.videoView
        video.actionButton.performClick()
        assertEquals("直播地址无效", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, video.actionButton.visibility)
        assertEquals(View.GONE, video.loadingLayout.visibility)
    }
}
