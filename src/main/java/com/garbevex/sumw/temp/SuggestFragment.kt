/*
 * Makes the suggestConstraint view a tap target that runs the outAction callback supplied by
 * whoever created the fragment. An instance built with the no-argument constructor gets an empty
 * callback, so taps on it do nothing.
 */
package com.garbevex.sumw.temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.garbevex.sumw.R

class SuggestFragment(val outAction:()->Unit) : Fragment() {

    // The fragment manager recreates a fragment with no arguments; the activity's onCreate then
    // removes it.
    constructor() : this({})

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {



        val view = inflater.inflate(R.layout.sugmydbkp, container, false)

        view.findViewById<ConstraintLayout>(R.id.suggestConstraint).setOnClickListener {

            outAction.invoke()
        }

        return view
    }

}
