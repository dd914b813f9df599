/*
 * Checks under Robolectric that starting the application sets up three SDKs. The application
 * object must be WAphvzna, and AppsFlyer must hold a conversion listener declared inside WAphvzna
 * and report a UID. The Kochava tracker must be configured with the app and its "kochava" string
 * resource, and OneSignal must have logged both receiving the context and an app id.
 */
package com.garbevex.sumw

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.garbevex.sumw.libraview.WAphvzna
import com.kochava.base.Tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startSetsUpTheSdks() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is WAphvzna)

        val appsFlyer = AppsFlyerLib.getInstance()
        // The listener is found by field type through reflection, so single() fails if
        // AppsFlyerLib has zero fields of that type or more than one.
        val listener = appsFlyer.javaClass.declaredFields
            .single { it.type == AppsFlyerConversionListener::class.java }
            .apply { isAccessible = true }.get(appsFlyer)
        // enclosingClass is WAphvzna only for a nested or anonymous class declared inside it.
        assertEquals(WAphvzna::class.java, listener.javaClass.enclosingClass)
        assertNotNull(appsFlyer.getAppsFlyerUID(app))

        assertEquals(app, Tracker.configuration!!.context)
        assertEquals(app.getString(R.string.kochava), Tracker.configuration!!.guid)

        // Verbose lines show the log level; they tell that the context and the app id reached OneSignal.
        val oneSignal = ShadowLog.getLogsForTag("OneSignal").map { it.msg }
        assertTrue(oneSignal.any { it.startsWith("appContext set") })
        assertTrue(oneSignal.any { it.startsWith("setAppId called with id: YOUR_ONESIGNAL_APP_ID ") })
    }
}
