/*
 * Drives the Weircbggo activity under Robolectric, with the main looper advanced by hand, through
 * its start screen, the scale, the first-start suggestion, rotations, the weight counting loops
 * and the measure button that starts the web screen. The "Weight" preference "start" set to false
 * skips the suggestion, and the "Firbqklvtci" "URL" preference is what the web screen receives.
 * Every test begins from start(), and some call it again to build a fresh activity that keeps the
 * same preferences.
 */
package com.garbevex.sumw

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.garbevex.sumw.libraview.Maiaysdjhdszs
import com.garbevex.sumw.temp.MasureFragment
import com.garbevex.sumw.temp.StartFragment
import com.garbevex.sumw.temp.SuggestFragment
import com.garbevex.sumw.temp.Weircbggo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var controller: ActivityController<Weircbggo>
    private lateinit var activity: Weircbggo

    @Before
    fun start() {
        // The idle loop never ends: frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        // setup() runs create, start and resume, so the first fragment is in place before any test
        // step.
        controller = Robolectric.buildActivity(Weircbggo::class.java).setup()
        activity = controller.get()
    }

    private fun advance(ms: Int) {
        // Time moves in 10 ms steps so every frame and posted tick in between runs; a value below
        // 10 moves nothing, and 55 moves only 50.
        repeat(ms / 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
    }

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        // The 50 ms let the fragment transaction and the first animation frames run after the
        // click.
        advance(50)
    }

    private fun rotate() {
        val state = Bundle()
        // The saved Bundle carries the fragment state into the new activity, as a configuration
        // change would.
        controller.saveInstanceState(state).pause().stop().destroy()
        controller = Robolectric.buildActivity(Weircbggo::class.java).setup(state)
        activity = controller.get()
        advance(50)
    }

    private fun fragments() = activity.supportFragmentManager.fragments

    private fun weight() = activity.findViewById<TextView>(R.id.tv_weight).text.toString()

    private fun duration(anim: Int) = AnimationUtils.loadAnimation(activity, anim).duration

    private fun arrowDuration() = activity.findViewById<View>(R.id.arrow_view).animation.duration

    private fun playAfterFirstStart(): MasureFragment {
        // Setting "start" to false skips the suggestion, so the scale is the only fragment.
        activity.getSharedPreferences("Weight", 0).edit().putBoolean("start", false).commit()
        tap(R.id.btnPlay)
        return fragments().single() as MasureFragment
    }

    @Test
    fun startScreenShowsPlay() {
        assertTrue(fragments().single() is StartFragment)
        assertTrue(activity.findViewById<View>(R.id.mainFrame).findViewById<View>(R.id.btnPlay).isShown)

        // A rotation recreates the activity, and play still opens the scale.
        rotate()
        tap(R.id.btnPlay)
        assertTrue(fragments()[0] is MasureFragment)
    }

    @Test
    fun playOpensTheScale() {
        tap(R.id.btnPlay)
        assertTrue(fragments()[0] is MasureFragment)
        assertTrue(activity.findViewById<View>(R.id.mainFrame).findViewById<View>(R.id.tv_weight).isShown)
    }

    @Test
    fun suggestionShowsOnFirstStartOnly() {
        tap(R.id.btnPlay)
        val scale = fragments()[0] as MasureFragment
        assertTrue(fragments()[1] is SuggestFragment)
        // The idle animation stays off while the suggestion covers the scale and starts once it is
        // dismissed.
        assertFalse(scale.hasPeriodAnimation)

        tap(R.id.suggestConstraint)
        assertEquals(listOf(scale), fragments())
        assertTrue(scale.hasPeriodAnimation)

        // start() builds a new activity, but the saved preferences persist, so this second play
        // shows no suggestion.
        start()
        tap(R.id.btnPlay)
        assertTrue(fragments().single() is MasureFragment)

        // A rotation while the suggestion shows.
        activity.getSharedPreferences("Weight", 0).edit().clear().commit()
        start()
        tap(R.id.btnPlay)
        rotate()
        // After a rotation with the suggestion showing, the start screen returns instead of the
        // scale.
        assertTrue(fragments().single() is StartFragment)
    }

    @Test
    fun idleLoopCountsAndRestartsFromZero() {
        playAfterFirstStart()
        assertEquals(duration(R.anim.rotate_corner_period_in), arrowDuration())
        // 1000 samples taken 10 ms apart cover 10 seconds of the loop.
        val texts = List(1000) { advance(10); weight() }
        val weights = texts.map { it.removeSuffix("g").toIntOrNull() ?: 0 }
        // A restart is any index where the number drops from the sample before; text without a
        // number counts as 0.
        val restarts = weights.indices.filter { it > 0 && weights[it] < weights[it - 1] }
        assertTrue(restarts.size >= 2)
        // Each of the first two restarts must show 2g, and r + 100 is 1000 ms later, so 22g means
        // 20 grams added per second.
        for (r in restarts.take(2)) {
            assertEquals("2g", texts[r])
            // Each cycle keeps the pace: 2 every 100 ms.
            assertEquals("22g", texts[r + 100])
        }

        // Back while the loop counts: no tick is left to reach the closed screen.
        controller.pause().stop().destroy()
        // Advancing after destroy runs any ticks still posted; the test fails if one of them
        // throws.
        advance(200)
    }

    @Test
    fun measurePassCountsFasterThenIdlesAgain() {
        playAfterFirstStart()
        // The scale idles for 300 ms before the weight circle is tapped.
        advance(300)
        tap(R.id.weight_circle)
        assertEquals(duration(R.anim.rotate_corner_in), arrowDuration())
        val before = weight().removeSuffix("g").toInt()
        // These 200 ms must add 20 g, which is 10 g per 100 ms: five times the idle pace.
        advance(200)
        assertEquals("${before + 20}g", weight())

        // Steps 10 ms at a time until the arrow shows the idle animation again, capped at 300
        // steps (3 s); 100 ms later the weight must be back at the restart value 2g.
        repeat(300) { if (arrowDuration() != duration(R.anim.rotate_corner_period_in)) advance(10) }
        advance(100)
        assertEquals("2g", weight())
    }

    @Test
    fun measureButtonOpensTheWebScreen() {
        val scale = playAfterFirstStart()
        activity.getSharedPreferences("Firbqklvtci", 0).edit().putString("URL", "https://example.org/p?a=1").commit()
        tap(R.id.mt_masure)
        // After the tap none of the scale's three animation flags is still set.
        assertFalse(scale.hasPeriodAnimation || scale.hasChangeTvPeriod || scale.hasChangeTvMasure)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Maiaysdjhdszs::class.java.name, started.component!!.className)
        // With these flags the web screen starts as a new task, and the task that held the scale
        // is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertEquals("https://example.org/p?a=1", started.getStringExtra("URL"))
    }
}
