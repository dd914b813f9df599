package com.garbevex.sumw

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.garbevex.sumw.libraview.Maiaysdjhdszs
import com.garbevex.sumw.temp.Mesvyg
import com.garbevex.sumw.temp.Staoqcsg
import com.garbevex.sumw.temp.Sugelqd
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var activity: Weircbggo

    @Before
    fun start() {
        // The idle loop never ends: frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(Weircbggo::class.java).setup().get()
    }

    private fun advance(ms: Int) {
        repeat(ms / 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
    }

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        advance(50)
    }

    private fun fragments() = activity.supportFragmentManager.fragments

    private fun weight() = activity.findViewById<TextView>(R.id.tv_weight).text.toString()

    private fun assertArrowRuns(anim: Int) = assertEquals(
        AnimationUtils.loadAnimation(activity, anim).duration,
        activity.findViewById<View>(R.id.arrow_view).animation.duration
    )

    private fun playAfterFirstStart(): Mesvyg {
        activity.getSharedPreferences("Weight", 0).edit().putBoolean("start", false).commit()
        tap(R.id.btnPlay)
        return fragments().single() as Mesvyg
    }

    @Test
    fun startScreenShowsPlay() {
        assertTrue(fragments().single() is Staoqcsg)
        assertTrue(activity.findViewById<View>(R.id.mainFrame).findViewById<View>(R.id.btnPlay).isShown)
    }

    @Test
    fun playOpensTheScale() {
        tap(R.id.btnPlay)
        assertTrue(fragments()[0] is Mesvyg)
        assertTrue(activity.findViewById<View>(R.id.mainFrame).findViewById<View>(R.id.tv_weight).isShown)
    }

    @Test
    fun suggestionShowsOnFirstStartOnly() {
        tap(R.id.btnPlay)
        val scale = fragments()[0] as Mesvyg
        assertTrue(fragments()[1] is Sugelqd)
        assertFalse(scale.hasPeriodAnimation)

        tap(R.id.suggestConstraint)
        assertEquals(listOf(scale), fragments())
        assertTrue(scale.hasPeriodAnimation)

        activity = Robolectric.buildActivity(Weircbggo::class.java).setup().get()
        tap(R.id.btnPlay)
        assertTrue(fragments().single() is Mesvyg)
    }

    @Test
    fun idleLoopCountsAndRestartsFromZero() {
        playAfterFirstStart()
        assertArrowRuns(R.anim.rotate_corner_period_in)
        val seen = mutableListOf<Int>()
        repeat(800) {
            advance(10)
            val w = weight().removeSuffix("g").toIntOrNull() ?: 0
            if (seen.lastOrNull() != w) seen.add(w)
        }
        val restart = (1 until seen.size).first { seen[it] < seen[it - 1] }
        assertEquals(2, seen[restart])
        assertEquals((1..seen[restart - 1] / 2).map { it * 2 }, seen.subList(seen.indexOf(2), restart))
    }

    @Test
    fun measurePassCountsFasterThenIdlesAgain() {
        playAfterFirstStart()
        advance(300)
        tap(R.id.weight_circle)
        assertArrowRuns(R.anim.rotate_corner_in)
        val before = weight().removeSuffix("g").toInt()
        advance(200)
        assertEquals(before + 20, weight().removeSuffix("g").toInt())

        advance(2000)
        assertArrowRuns(R.anim.rotate_corner_period_in)
    }

    @Test
    fun measureButtonOpensTheWebScreen() {
        val scale = playAfterFirstStart()
        activity.getSharedPreferences("Firbqklvtci", 0).edit().putString("URL", "https://example.org/p?a=1").commit()
        tap(R.id.mt_masure)
        assertFalse(scale.hasPeriodAnimation || scale.hasChangeTvPeriod || scale.hasChangeTvMasure)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Maiaysdjhdszs::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertEquals("https://example.org/p?a=1", started.getStringExtra("URL"))
    }
}
