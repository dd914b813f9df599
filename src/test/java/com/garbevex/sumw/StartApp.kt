/*
 * Launches the activity that the package manager names for the launcher, lets 3 s of frames run,
 * then prints the application and activity classes, the fragment names and a tree of the visible
 * views. It asserts nothing, so its output is what it is for.
 */
package com.garbevex.sumw

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Starts the app as a launcher would and prints what its screen shows (README: the start). */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // With the choreographer paused, frames run only as the looper is advanced below.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass throws ClassCastException if the launcher activity is not a FragmentActivity.
        val launcher = Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java)
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

        println("application: ${app.javaClass.name}, activity: ${activity.javaClass.name}")
        println("fragments: ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }}")
        show(activity.window.decorView, "")
    }

    private fun show(view: View, indent: String) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown) return
        // Views without an id (View.NO_ID is -1) print no resource name.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        // Only TextView and its subclasses, such as buttons, print their text in quotes.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} $id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
