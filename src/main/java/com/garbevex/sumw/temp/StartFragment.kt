package com.garbevex.sumw.temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import com.garbevex.sumw.R

/**
 * The play button only runs outAction; whoever creates this fragment decides what follows.
 */
class StartFragment(val outAction:()->Unit) : Fragment() {

    // The fragment manager recreates a fragment with no arguments; the activity's onCreate then
    // replaces it with a new one.
    constructor() : this({})

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {



        val view = inflater.inflate(R.layout.fragrkxms, container, false)

        view.findViewById<ImageButton>(R.id.btnPlay).setOnClickListener {

            outAction.invoke()
        }

        return view
    }

}
