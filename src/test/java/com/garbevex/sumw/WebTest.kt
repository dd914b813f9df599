/*
 * Checks generateUrl and the web activity. The activity must load exactly what generateUrl returns
 * for its "URL" extra. The generated URL must keep the page's own query and add the AppsFlyer UID,
 * the saved GID, the package, the Kochava ids, the user agent, the model and the app version, all
 * URL-encoded. generateUrl must throw when no GID is saved.
 */
package com.garbevex.sumw

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.garbevex.sumw.libraview.Maiaysdjhdszs
import com.garbevex.sumw.libraview.generateUrl
import com.kochava.base.Tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun playTheHost() {
        // Set by the runtime on a device.
        System.setProperty("http.agent", "Dalvik/2.1.0")
    }

    private fun saveGid() {
        // The space and the ampersand test the encoding: they must come back as %20 and %26.
        app.getSharedPreferences("Firbqklvtci", 0).edit().putString("GID", "g id&1").commit()
    }

    @Test
    fun webScreenLoadsTheAttributedUrl() {
        saveGid()
        val intent = Intent(app, Maiaysdjhdszs::class.java).putExtra("URL", "https://example.org/p?a=1")
        val activity = Robolectric.buildActivity(Maiaysdjhdszs::class.java, intent).setup().get()
        val webView = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Comparing with a second call holds only while generateUrl returns the same string both
        // times.
        assertEquals(generateUrl(activity, "https://example.org/p?a=1"), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun generateUrlKeepsParametersAndAddsEncodedIds() {
        saveGid()
        val url = generateUrl(app, "https://example.org/p?a=1")
        assertTrue(url.startsWith("https://example.org/p?a=1&appsflyer_uid="))
        // The trailing & shows that google_id is not the last parameter.
        assertTrue(url.contains("google_id=g%20id%261&"))
        val uri = Uri.parse(url)
        val expected = mapOf(
            "a" to "1",
            "appsflyer_uid" to AppsFlyerLib.getInstance().getAppsFlyerUID(app),
            "google_id" to "g id&1",
            "pack" to "com.garbevex.sumw",
            "kochava_app_id" to app.getString(R.string.kochava),
            "kochava_device_id" to Tracker.getDeviceId(),
            "device_ua" to "Dalvik/2.1.0",
            "device_ids" to "g id&1",
            "device_ver" to Build.MODEL,
            "app_version" to "3"
        )
        // The map comparison checks every parameter name and value and ignores their order; the
        // GID must appear under both google_id and device_ids.
        assertEquals(expected, uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
    }

    @Test
    fun generateUrlThrowsWithoutSavedGid() {
        // This test saves nothing, so the GID read from "Firbqklvtci" is null; Robolectric gives
        // each test fresh preferences.
        assertThrows(NullPointerException::class.java) { generateUrl(app, "https://example.org/p") }
    }
}
