/*
 * Tests the video player screen. Playback state follows the activity lifecycle, the full-screen
 * toggle hides the surrounding containers, and on mobile data a confirm popup must be accepted
 * before anything plays. openPlayer sets the active network type, starts the player from a
 * BaseRxActivity host and builds the activity from the started intent. Player state is read from
 * its content description, which holds a state word and the URL.
 */
package com.obrorio.wwez.play

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import com.elranix.lib_base.base.BaseRxActivity
import com.lxj.xpopup.impl.ConfirmPopupView
import com.obrorio.wwez.ui.activity.PlayVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import testing.AppTest

class PlayVideoTest : AppTest() {
    /** A web-shell-like screen to start the player from. */
    class Host : BaseRxActivity()

    private val url = "https://media.example/v/1.mp4"

    private fun openPlayer(networkType: Int): ActivityController<PlayVideoActivity> {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow ConnectivityManager reports a connected network of the given type, and that
        // type decides whether the player asks first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED))
        PlayVideoActivity.start(Robolectric.buildActivity(Host::class.java).setup().get(), url)
        return Robolectric.buildActivity(PlayVideoActivity::class.java, nextStarted()).setup()
    }

    private fun latestPopup() =
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ConfirmPopupView

    @Test
    fun playsOnWifiFollowsLifecycleAndFullScreen() {
        val controller = openPlayer(ConnectivityManager.TYPE_WIFI)
        val binding = controller.get().binding
        // On Wi-Fi, playback starts during setup with no prompt.
        assertEquals("playing:$url", binding.superPlayer.contentDescription)

        controller.pause()
        // pause and resume on the controller move the player between paused and playing.
        assertEquals("paused:$url", binding.superPlayer.contentDescription)
        controller.resume()
        assertEquals("playing:$url", binding.superPlayer.contentDescription)

        val fullScreen = ArrayList<View>().also {
            // The full-screen control is found by its content description. single fails if none or
            // several views match.
            binding.superPlayer.findViewsWithText(it, "fullscreen", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single()
        fullScreen.performClick()
        assertEquals(View.GONE, binding.viewContainer1.visibility)
        assertEquals(View.GONE, binding.viewContainer2.visibility)
        fullScreen.performClick()
        assertEquals(View.VISIBLE, binding.viewContainer1.visibility)
        assertEquals(View.VISIBLE, binding.viewContainer2.visibility)

        binding.backView.performClick()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun mobileDataAsksFirst() {
        var controller = openPlayer(ConnectivityManager.TYPE_MOBILE)
        // On mobile data nothing plays until the popup is confirmed.
        assertEquals(null, controller.get().binding.superPlayer.contentDescription)
        latestPopup().tv_confirm.performClick()
        assertEquals("playing:$url", controller.get().binding.superPlayer.contentDescription)
        controller.get().binding.closeView.performClick()
        assertTrue(controller.get().isFinishing)

        controller = openPlayer(ConnectivityManager.TYPE_MOBILE)
        // Cancelling the popup closes the player without ever starting playback.
        latestPopup().tv_cancel.performClick()
        assertTrue(controller.get().isFinishing)
        assertEquals(null, controller.get().binding.superPlayer.contentDescription)
    }
}
