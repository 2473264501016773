/*
 * Robolectric tests of the MVVM base classes, driven through PolicyActivity and its view model.
 * They cover opening a fragment inside ContainerFmActivity by class name, the root layout's
 * toolbar bound to view model fields, and the view model's navigation, loading, toast and finish
 * events. Each event gets a clock tick from advance before its effect is checked, and nextStarted
 * supplies the intent that was started.
 */
package com.elranix.lib_base.base

import android.os.Bundle
import android.view.View
import app.login.child.RegisterFragment
import app.ui.toolbar.ToolbarLayoutBinding
import com.elranix.lib_base.R
import com.elranix.lib_base.mvvm.ui.ContainerFmActivity
import com.obrorio.wwez.ui.activity.LoginActivity
import com.obrorio.wwez.ui.activity.PolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppTest

class MvvmBaseTest : AppTest() {
    private fun policy() = Robolectric.buildActivity(PolicyActivity::class.java).setup().get().idle()

    @Test
    fun containerShowsFragmentByRouteNameAndClosesOnBlankName() {
        val page = policy()
        // The bundle's register_flag reaches the fragment as registerFlag, so arguments are passed
        // through the container.
        page.viewModel.startContainerActivity(RegisterFragment::class.java.name, Bundle().apply { putBoolean("register_flag", true) })
        advance(0)
        val intent = nextStarted()!!
        assertEquals(ContainerFmActivity::class.java.name, intent.component?.className)
        val container = Robolectric.buildActivity(ContainerFmActivity::class.java, intent).setup().get().idle()
        val fragment = container.supportFragmentManager.findFragmentById(R.id.fl_container) as RegisterFragment
        assertTrue(fragment.registerFlag)
        assertTrue(fragment.isVisible)
        assertFalse(container.isFinishing)

        // A blank fragment name makes the container finish right away instead of showing a
        // fragment.
        intent.putExtra("fragment", " ")
        assertTrue(Robolectric.buildActivity(ContainerFmActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun rootLayoutToolbarFollowsViewModelAndItsBackClicksFinish() {
        val page = policy()
        val vm = page.viewModel
        val toolbar = (page.rootBinding as ToolbarLayoutBinding).toolbarBinding
        // The back button stays INVISIBLE until an icon is set.
        assertEquals(View.INVISIBLE, toolbar.backButton.visibility)
        vm.ivToolbarLeftIcon.set(R.mipmap.ic_return)
        vm.tvBackTitle.set("返回")
        vm.toolbarRightText.set("更多")
        advance(100)
        assertEquals(View.VISIBLE, toolbar.backButton.visibility)
        assertEquals(R.mipmap.ic_return, shadowOf(toolbar.backButton.drawable).createdFromResId)
        assertEquals("返回", toolbar.backTitleView.text.toString())
        assertEquals("更多", toolbar.rightTextView.text.toString())
        // btnBackVisibility false hides the back title as INVISIBLE, while toolbarVisibility false
        // removes the whole toolbar as GONE.
        vm.btnBackVisibility.set(false)
        vm.toolbarVisibility.set(false)
        advance(100)
        assertEquals(View.INVISIBLE, toolbar.backTitleView.visibility)
        assertEquals(View.GONE, toolbar.toolbar.visibility)

        toolbar.backButton.performClick()
        advance(0)
        assertTrue(page.isFinishing)

        // A fresh page shows that a click on the back title alone also finishes the screen.
        val other = policy()
        (other.rootBinding as ToolbarLayoutBinding).toolbarBinding.backTitleView.performClick()
        advance(0)
        assertTrue(other.isFinishing)
    }

    @Test
    fun viewModelEventsReachTheScreen() {
        val page = policy()
        val vm = page.viewModel
        // Routes are given as paths such as "/login/LoginActivity", and the bundle's extras are
        // copied into the started intent.
        vm.startActivity("/login/LoginActivity", Bundle().apply { putString("from", "policy") })
        advance(0)
        val intent = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertEquals("policy", intent.getStringExtra("from"))

        vm.showLoading("稍候")
        advance(0)
        // showLoading opens a dialog, which dismissLoading hides again.
        val loading = ShadowDialog.getLatestDialog()
        assertNotNull(loading)
        assertTrue(loading.isShowing)
        vm.dismissLoading()
        advance(0)
        assertFalse(loading.isShowing)

        vm.showNormalToast("你好")
        advance(0)
        assertEquals("你好", ShadowToast.getTextOfLatestToast())

        vm.finish()
        advance(0)
        assertTrue(page.isFinishing)
    }
}
