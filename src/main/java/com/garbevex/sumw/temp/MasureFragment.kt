/*
 * Shows a gram readout on a dial. There are two cycles: an idle cycle, and a measuring pass
 * started by a tap. Each cycle pairs a two-part arrow rotation with a self-rescheduling counter
 * that adds 2 to curWeight on each tick. The idle counter ticks every 100 ms and the measuring
 * counter every 20 ms, so a measuring pass climbs five times faster. hasChangeTvPeriod and
 * hasPeriodAnimation gate the idle cycle, hasChangeTvMasure gates the measuring counter, and a
 * tick that finds its flag cleared stops rescheduling. The button clears every flag and opens
 * Maiaysdjhdszs.
 */
package com.garbevex.sumw.temp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton
import com.garbevex.sumw.R
import com.garbevex.sumw.libraview.Prefs
import com.garbevex.sumw.libraview.Maiaysdjhdszs

class MasureFragment : Fragment() {

    lateinit var mainView: View
    lateinit var weightTv: TextView
    lateinit var arrowMasure: View
    /**
     * True while the measuring counter should keep ticking; masure also reads it so that a second
     * chain is not started.
     */
    var hasChangeTvMasure = false
    /**
     * Gates the 100 ms idle counter and is cleared when each idle rotation finishes.
     */
    var hasChangeTvPeriod = true
    /**
     * Decides whether periodAnimation runs at all; it is checked when the view is created and on
     * every restart.
     */
    var hasPeriodAnimation = true
    /**
     * The grams shown; both counters add to it, and the end of each cycle resets it to 0.
     */
    var curWeight = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        mainView = inflater.inflate(R.layout.weistsmizg, container, false)

        mainView.findViewById<MaterialButton>(R.id.mt_masure).setOnClickListener {

            startMainActivity()
        }

        weightTv = mainView.findViewById(R.id.tv_weight)

        arrowMasure = mainView.findViewById(R.id.arrow_view)

        mainView.findViewById<View>(R.id.weight_circle).setOnClickListener {

            // Clearing the idle flags first means any pending idle tick finds hasChangeTvPeriod
            // false and ends that chain before the measuring pass starts.
            arrowMasure.post {

                arrowMasure.rotation = 0f
                stopPeriodAnim()
                masure()

            }

        }

        // onDestroyView clears this flag, so a view recreated on the same instance starts no idle
        // cycle until startPeriodAnim is called.
        if (hasPeriodAnimation) {

            startPeriodAnim()

        }



        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends both counter chains, so no pending tick reaches a detached fragment.
        stopPeriodAnim()
        hasChangeTvMasure = false
    }

    fun startPeriodAnim() {

        hasChangeTvPeriod = true
        hasPeriodAnimation = true

        periodAnimation()

    }

    fun stopPeriodAnim() {

        hasChangeTvPeriod = false
        hasPeriodAnimation = false
    }

    fun periodAnimation() {

        // Returning here turns the delayed restart posted at the end of a cycle into a no-op after
        // stopPeriodAnim.
        if (!hasPeriodAnimation) return

        val anim = AnimationUtils.loadAnimation(context!!, R.anim.rotate_corner_period_in)
        val animGone = AnimationUtils.loadAnimation(context!!, R.anim.rotate_corner_period_out)

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {

                arrowMasure.startAnimation(animGone)

            }
        })

        animGone.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {

                // Ends this cycle's counter chain; the restart below starts a fresh one, so at
                // most one idle chain runs.
                hasChangeTvPeriod = false
                // Restarts from a task posted after the pending tick, so that tick sees the flag cleared.
                arrowMasure.postDelayed({

                    // Each idle cycle counts up from 0 again; for example, a cycle lasting one
                    // second shows about 10 ticks × 2 = 20g before this reset.
                    curWeight = 0

                    periodAnimation()
                }, 100)


            }
        })

        // Set again here because the end of the previous cycle or stopPeriodAnim cleared it;
        // without it, the first tick would find the flag false and the counter would never
        // advance.
        hasChangeTvPeriod = true


        arrowMasure.startAnimation(anim)
        changeWeightPeriod()
    }

    fun openMaiaysdjhdszs() {
        val intent = Intent(context!!, Maiaysdjhdszs::class.java)
        // NEW_TASK together with CLEAR_TASK replaces the current task, so Back does not return to
        // this fragment's activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("URL", Prefs.getSavedUrl(context!!))

        startActivity(intent)

    }

    fun masure() {

        val anim = AnimationUtils.loadAnimation(context!!, R.anim.rotate_corner_in)
        val animGone = AnimationUtils.loadAnimation(context!!, R.anim.rotate_corner_out)

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {

                arrowMasure.startAnimation(animGone)

            }
        })

        animGone.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {

                // Stops the measuring counter, and the idle cycle then restarts from 0 on the
                // arrow's queue.
                hasChangeTvMasure = false
                arrowMasure.post {

                    curWeight = 0
                    startPeriodAnim()
                }


            }
        })

        // A tap during a pass restarts the rotation but keeps the one running counter chain.
        val passRunning = hasChangeTvMasure
        hasChangeTvMasure = true

        arrowMasure.startAnimation(anim)
        if (!passRunning) changeWeightMasure()

    }


    fun changeWeightPeriod() {
        // Each call schedules one tick on the main looper, and a tick whose flag is set schedules
        // the next, so clearing the flag ends the chain after at most one pending tick.
        Handler(Looper.getMainLooper()).postDelayed({

            if (hasChangeTvPeriod) {
                curWeight += 2
                showWeightText(curWeight)
                changeWeightPeriod()
            }


        }, 100)
    }

    fun changeWeightMasure() {
        // One second of measuring is 50 ticks, which adds 50 × 2 = 100 to curWeight.
        Handler(Looper.getMainLooper()).postDelayed({

            if (hasChangeTvMasure) {
                curWeight += 2
                showWeightText(curWeight)
                changeWeightMasure()
            }

        }, 20)
    }

    fun showWeightText(w: Int) {
        // Ticks already run on the main looper, so runOnUiThread runs the block at once; any
        // exception from setting the text is swallowed.
        activity!!.runOnUiThread {
            try {
                weightTv.text = "${w}g"
            } catch (_: Exception) {
            }
        }

    }

    fun startMainActivity() {


        // stopPeriodAnim already clears hasChangeTvPeriod; clearing the measuring flag as well
        // ensures no counter chain keeps running once the next screen opens.
        stopPeriodAnim()
        hasChangeTvMasure = false
        hasChangeTvPeriod = false
        openMaiaysdjhdszs()
    }
}
