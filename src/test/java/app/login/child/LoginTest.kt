/*
 * Robolectric tests of the login screen's fragments. They cover the login button's enabled state
 * and colour, the register page with its terms box and code countdown, and the reset-password mode
 * reached through the forget link. One LoginActivity is built lazily per test and idled on each
 * access. top and fill reach the fragment on top of the stack and type into its four fields.
 */
package app.login.child

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.lihang.ShadowLayout
import com.obrorio.wwez.R
import com.obrorio.wwez.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

class LoginTest : AppTest() {
    private val controller by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup() }
    /**
     * idle runs pending work on every access, so fragment transactions and bindings are up to date
     * before each assertion.
     */
    private val activity get() = controller.get().idle()

    private fun colorOf(layout: ShadowLayout) = (layout.background as ColorDrawable).color

    private fun color(id: Int) = activity.getColor(id)

    private fun string(id: Int) = activity.getString(id)

    private fun top() = activity.topFragment as RegisterFragment

    private fun RegisterFragment.fill(vararg texts: String) = binding.run {
        // zip stops at the shorter list, so passing fewer texts leaves the later fields untouched.
        listOf(phoneInput, codeInput, passwordInput, confirmInput).zip(texts).forEach { (field, text) -> field.setText(text) }
        advance(100)
    }

    @Test
    fun loginButtonFollowsBothFields() {
        val login = activity.findFragment(LoginChildFragment::class.java)
        val b = login.binding
        assertFalse(b.loginButton.isEnabled)
        assertEquals("disabled colour from the start", color(R.color.btn_disable), colorOf(b.loginLayout))
        b.accountInput.setText("alice")
        assertFalse("waits for both fields", b.loginButton.isEnabled)
        b.passwordInput.setText("secret")
        assertTrue(b.loginButton.isEnabled)
        assertEquals(color(R.color.sys_primary), colorOf(b.loginLayout))
        // Whitespace alone counts as empty, so blank input disables the button and restores the
        // disabled colour.
        b.passwordInput.setText("  ")
        assertFalse(b.loginButton.isEnabled)
        assertEquals(color(R.color.btn_disable), colorOf(b.loginLayout))

        // After recreation exactly one LoginChildFragment exists, so restoring the activity does
        // not add a second copy.
        controller.recreate()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is LoginChildFragment })
    }

    @Test
    fun registerNeedsAllFieldsAndTermsAndCountsDownTheCode() {
        val login = activity.findFragment(LoginChildFragment::class.java)
        (login.binding as app.binding.LoginChildBinding).registerView.performClick()
        advance(100)
        val register = top()
        assertTrue(register.registerFlag)
        val b = register.binding as app.binding.RegisterBinding
        assertEquals(View.VISIBLE, b.verifyGroup.visibility)
        assertEquals("disabled colour from the start", color(R.color.button_color), colorOf(b.agreeLayout))
        // The agree layout is enabled only once all four fields are filled and the box is checked;
        // unchecking turns it and its colour back.
        register.fill("13800000000", "1234", "pw", "pw")
        b.agreeCheckBox.isChecked = true
        assertTrue(b.agreeLayout.isEnabled)
        assertEquals(color(R.color.login_main_color), colorOf(b.agreeLayout))
        b.agreeCheckBox.isChecked = false
        assertFalse(b.agreeLayout.isEnabled)
        assertEquals(color(R.color.button_color), colorOf(b.agreeLayout))

        b.getCodeView.performClick()
        advance(0)
        // The countdown starts at 60 and drops by one each second. After the full 60 seconds it
        // restores the original text and re-enables the view.
        assertEquals("60秒后再获取", b.getCodeView.text.toString())
        assertFalse(b.getCodeView.isEnabled)
        advance(1000)
        assertEquals("59秒后再获取", b.getCodeView.text.toString())
        advance(59000)
        assertEquals(string(R.string.text_get_verify_code), b.getCodeView.text.toString())
        assertTrue(b.getCodeView.isEnabled)

        b.backView.performClick()
        advance(100)
        // Back removes the register page and shows the login page again without finishing the
        // activity.
        assertFalse(register.isAdded)
        assertFalse(login.isHidden)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forgetOpensResetModeThatIgnoresTerms() {
        val login = activity.findFragment(LoginChildFragment::class.java)
        login.binding.forgetPwdView.performClick()
        advance(100)
        val reset = top()
        val b = reset.binding as app.binding.RegisterBinding
        assertFalse(reset.registerFlag)
        assertEquals(string(R.string.account_register_toolbar_title), b.titleView.text.toString())
        assertEquals(string(R.string.password_reset_toolbar_title), b.registerView.text.toString())
        assertEquals(View.GONE, b.verifyGroup.visibility)
        reset.fill("13800000000", "1234", "pw", "pw")
        // With registerFlag false the terms group is GONE, so filled fields are enough, and
        // toggling the box changes nothing.
        assertTrue("the hidden terms box isn't waited for", b.agreeLayout.isEnabled)
        b.agreeCheckBox.isChecked = true
        b.agreeCheckBox.isChecked = false
        assertTrue(b.agreeLayout.isEnabled)
        assertEquals(color(R.color.login_main_color), colorOf(b.agreeLayout))
    }
}
