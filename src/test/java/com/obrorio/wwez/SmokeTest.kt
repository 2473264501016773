package com.obrorio.wwez

import com.obrorio.wwez.ui.activity.PolicyActivity
import com.obrorio.wwez.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

class SmokeTest : AppTest() {
    @Test
    fun firstStartGoesToPolicy() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        advance(1500)
        assertEquals(PolicyActivity::class.java.name, nextStarted()?.component?.className)
    }
}
