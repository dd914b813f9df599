/*
 * Starts the attribution SDKs and the push SDK when the process starts, before any activity runs,
 * in the order AppsFlyer, Kochava, OneSignal. The AppsFlyer key and the Kochava key come from
 * string resources, and the Kochava resource is the same one the URL builder sends as
 * kochava_app_id. The AppsFlyer callbacks only write log lines, at debug level for conversion
 * failures and attribution data and at error level for attribution failures.
 */
package com.garbevex.sumw.libraview

import android.app.Application
import android.util.Log

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.kochava.base.Tracker
import com.garbevex.sumw.R
import com.onesignal.OneSignal

class WAphvzna : Application() {



    override fun onCreate() {
        super.onCreate()
        initAppsflyer()
        initKochava()
        initOneSignal()
    }

    fun initKochava() {
        Tracker.configure(
            Tracker.Configuration(
                applicationContext
            )
                .setAppGuid(getString(R.string.kochava))
        )
    }

    fun initOneSignal() {

        // Sends verbose output to logcat and shows no on-screen alerts for OneSignal's own
        // messages.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // The context is handed over before the app ID is set.
        OneSignal.initWithContext(this)

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

    }


    fun initAppsflyer() {
        // AppsFlyer may pass null maps to these callbacks, which is why the safe calls are needed.
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                conversionData?.map { }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                Log.d("D_WAphvzna", "onConversionDataFail: $errorMessage")

            }

            // Logs one line per key and value pair of the attribution data.
            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                conversionData?.map {
                    Log.d(
                        "D_WAphvzna",
                        "onAppOpen_attribute: ${it.key} = " + it.value
                    )
                }

            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e("D_WAphvzna", "error onAttributionFailure :  $errorMessage")
            }
        }


        // init only registers the dev key and the listener, and nothing is sent until start is
        // called, so start must follow init.
        AppsFlyerLib.getInstance()
            .init(
                getString(R.string.appsflyer),
                conversionListener,
                this
            )
        AppsFlyerLib.getInstance().start(this)

    }

}
