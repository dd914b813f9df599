package com.garbevex.sumw.libraview

import android.content.Context

/**
 * The GID and the page URL kept in the app's preferences; each is null while none is saved.
 */
object Prefs {

    fun getSavedGID(context: Context): String? {
        return prefs(context).getString("GID", null)
    }

    fun getSavedUrl(context: Context): String? {
        return prefs(context).getString("URL", null)
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("Firbqklvtci", Context.MODE_PRIVATE)
}
