/*
 * start follows the launch intent and then, screen by screen, the first explicit intent each
 * activity starts, at most five times. print describes every screen through printFragment,
 * findDrawer and texts, which walk the fragment managers and the view tree. The code advances
 * Robolectric's main looper itself, in small steps with short real sleeps between them.
 */
package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.ShopApiRule
import java.time.Duration

/**
 * The README's start command (not part of `mvn test`): the host's part of starting the app. It
 * starts the shop's API stand-in on this machine, points the app at it, launches the launcher
 * activity under Robolectric as Android does (the manifest's Application first), lets the looper
 * run, and prints each screen reached: activity, fragments, the texts shown and, where the screen
 * has a drawer, the drawer's items. A started activity is launched in turn, up to five screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class StartApp {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        repeat(5) {
            // With no intent left, each remaining round ends here at once.
            val target = intent ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(target.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, target).setup().get()
            val started = mutableListOf<android.content.Intent>()
            // Up to 100 rounds of 100 ms looper time (about 10 s), stopping once an explicit
            // intent is started; implicit ones are only collected.
            for (i in 0 until 100) {
                // Each read of nextStartedActivity removes that intent, so this drains all queued
                // ones.
                generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
                if (started.any { it.component != null }) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
                // An early look after 31 rounds (about 3.1 s of looper time), so a screen that
                // changes later is printed in both states.
                if (i == 30) print(activity)
            }
            print(activity)
            started.filter { it.component == null }.forEach { println("   asks: ${it.action}") }
            // Only the first explicit intent is followed; any others are dropped.
            intent = started.firstOrNull { it.component != null }
            println(if (intent == null) "(no further screen)" else "-> starts $intent\n")
        }
    }

    companion object {
        /** The app is pointed at the stand-in before it starts. */
        @get:ClassRule @JvmStatic
        val api = ShopApiRule()
    }

    private fun print(activity: Activity) {
        println("== screen: ${activity.javaClass.name}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { printFragment(it, "   ") }
        println("   texts: " + texts(activity.window.decorView).joinToString(" | "))
        findDrawer(activity.window.decorView)?.let { drawer ->
            drawer.openDrawer(GravityCompat.START, false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Drawer panels are the children with a gravity; the content child has none (0).
            val menu = (0 until drawer.childCount).map { drawer.getChildAt(it) }
                .filter { (it.layoutParams as DrawerLayout.LayoutParams).gravity != 0 }
            println("   drawer: " + menu.flatMap { texts(it) }.joinToString(" | "))
            drawer.closeDrawer(GravityCompat.START, false)
        }
        // The latest dialog may be dismissed or belong to an earlier screen, so only a showing one
        // is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("   dialog: " + texts(it.window!!.decorView).joinToString(" | "))
        }
    }

    private fun printFragment(fragment: Fragment, indent: String) {
        println("${indent}fragment: ${fragment.javaClass.name}")
        fragment.childFragmentManager.fragments.forEach { printFragment(it, "$indent   ") }
    }

    private fun findDrawer(view: View): DrawerLayout? = when (view) {
        is DrawerLayout -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDrawer(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        // A hidden or gone view drops its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Trimmed, with blank texts dropped: "  Sale " gives Sale, and "   " gives nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
