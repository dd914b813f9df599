// Stand-in for Kochava's tracker SDK, which no registry here serves: it only keeps the
// configuration that it is given and makes one device id for the process; it sends nothing.
package com.kochava.base

import android.content.Context
import java.util.UUID

object Tracker {

    var configuration: Configuration? = null
        private set

    private val deviceId = UUID.randomUUID().toString()

    fun configure(configuration: Configuration) {
        this.configuration = configuration
    }

    fun getDeviceId(): String {
        return deviceId
    }

    class Configuration(val context: Context) {

        var guid: String? = null
            private set

        fun setAppGuid(appGuid: String): Configuration {
            guid = appGuid
            return this
        }
    }
}
