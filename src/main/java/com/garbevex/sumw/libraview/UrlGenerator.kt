/*
 * Builds a tracking URL from a base address by appending, in a fixed order, attribution and device
 * values. The private helpers read these values from the AppsFlyer and Kochava SDKs, stored
 * preferences, string resources, build constants and system properties. The value from
 * Prefs.getSavedGID is sent twice, under google_id and under device_ids.
 */
package com.garbevex.sumw.libraview

import android.content.Context
import android.net.Uri
import android.os.Build

import com.appsflyer.AppsFlyerLib
import com.kochava.base.Tracker
import com.garbevex.sumw.BuildConfig
import com.garbevex.sumw.R

fun generateUrl(context: Context, basic_url: String): String {

    // Parameters are added after any query already in basic_url, and Uri.Builder encodes each
    // value, so a user agent containing spaces or slashes arrives escaped.
    return Uri.parse(basic_url).buildUpon().appendQueryParameter(
        "appsflyer_uid", AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    ).appendQueryParameter("google_id", Prefs.getSavedGID(context))
        .appendQueryParameter("pack", context.packageName).appendQueryParameter(
            "kochava_app_id", getKochavaAppId(context)
        ).appendQueryParameter("kochava_device_id", getDeviceId())
        .appendQueryParameter("device_ua", getDeviceUa(context))
        .appendQueryParameter("device_ids", getDeviceIds(context))
        .appendQueryParameter("device_ver", getDevice()).appendQueryParameter(
            "app_version", getAppVersion()
        ).build().toString()
}

private fun getDevice(): String {
    return Build.MODEL
}

private fun getAppVersion(): String {
    // The numeric version code is sent, not the version name.
    return BuildConfig.VERSION_CODE.toString()
}


private fun getKochavaAppId(context: Context): String {
    // WAphvzna passes this same resource to Kochava as its app GUID.
    return context.getString(R.string.kochava)
}

private fun getDeviceId(): String {

    return Tracker.getDeviceId()
}

private fun getDeviceUa(context: Context): String {
    return System.getProperty("http.agent")
}

private fun getDeviceIds(context: Context): String {
    // Because of the !!, building the URL throws NullPointerException when Prefs.getSavedGID
    // returns null.
    return Prefs.getSavedGID(context)!!
}

private fun getOriginationIp(): String {
    return ""
}
