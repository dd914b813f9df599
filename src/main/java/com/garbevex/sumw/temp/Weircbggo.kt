/*
 * Runs a screen sequence in R.id.mainFrame: a start fragment whose callback swaps in the reused
 * measure fragment. On the first run only, a suggestion fragment is laid over it, with the measure
 * animation paused until the suggestion's callback restarts it and removes the overlay.
 */
package com.garbevex.sumw.temp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garbevex.sumw.R

class Weircbggo : AppCompatActivity() {

    /**
     * One instance is reused, so the suggestion callback controls the animation of the fragment
     * actually on screen.
     */
    var masureFragment = MasureFragment()

    //Показываем при первом старте приложения
    lateinit var suggestFragment: SuggestFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actlgwwlm)



        showStartFragment()
    }

    /**
     * Checks and clears the flag in one call: it defaults to true, so only the first call returns
     * true, and commit writes it before returning.
     */
    fun isFirstStart(): Boolean {
        val pref = getSharedPreferences("Weight", MODE_PRIVATE)
        val start = pref.getBoolean("start", true)
        if (start) pref.edit().putBoolean("start", false).commit()
        return start
    }

    fun showStartFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = StartFragment{ showEditExample() }
        transaction.replace(R.id.mainFrame, fragment)
        transaction.commit()
    }

    fun showEditExample() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.mainFrame, masureFragment)
        transaction.commit()
        //просмотр первый раз
        if (isFirstStart()) {
            masureFragment.stopPeriodAnim()
            showSuggest()
        }
    }

    fun showSuggest() {
        // Must be set before hideSuggest runs, or reading this lateinit field throws.
        suggestFragment = SuggestFragment{
            masureFragment.startPeriodAnim()
            hideSuggest()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Added rather than replaced, so the measure fragment stays underneath.
        transaction.add(R.id.mainFrame, suggestFragment )
        transaction.commit()
    }

    fun hideSuggest() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(suggestFragment)
        transaction.commit()
    }



}
