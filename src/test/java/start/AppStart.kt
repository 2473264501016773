/*
 * Walks the launch flow under Robolectric and prints it. It builds the launcher activity and
 * prints its visible texts and any showing dialog. Then, up to three times, it lets 1.5 s pass,
 * builds whatever activity was started next from its intent, prints that screen too, and taps the
 * view carrying the given label if one exists.
 */
package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.obrorio.wwez.ui.activity.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest

/**
 * The program's start (README): launches the launcher activity under Robolectric against the
 * stand-in API server and prints what each screen shows as the app moves on. Not part of the
 * test run; start it with `mvn -B -q test -Dtest=AppStart`.
 */
class AppStart : AppTest() {
    @Test
    fun run() {
        println("API stand-in: ${server.baseUrl}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity)
        repeat(3) {
            advance(1500)
            // When nothing was started only this step is skipped, not the loop, so the next step
            // advances the clock again.
            val next = nextStarted() ?: return@repeat
            // The unchecked cast relies on the intent naming an activity; earlier activities are
            // left alive.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            show(activity)
            // The tap comes after printing, so its effect shows up in the next step.
            activity.window.decorView.findViewWithText("同意")?.performClick()
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
        // Only the latest dialog is printed, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("   [dialog] " + texts(dialog.window!!.decorView).joinToString(" | "))
        }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // WebView is itself a ViewGroup, so it must be matched first; it is reported by its last
        // loaded URL instead of its children.
        view is WebView -> listOf("[web] " + shadowOf(view).lastLoadedUrl)
        // Blank texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.findViewWithText(text: String): View? = when {
        // A depth-first exact match that ignores visibility; the first hit wins.
        this is TextView && this.text?.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewWithText(text) }
        else -> null
    }
}
