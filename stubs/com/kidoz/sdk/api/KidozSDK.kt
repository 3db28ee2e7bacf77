// Stand-in for the Kidoz SDK: initialisation, which answers on EventBus.
package com.kidoz.sdk.api

import android.app.Activity
import com.kidoz.sdk.api.general.d
import org.greenrobot.eventbus.EventBus

object KidozSDK {
    internal var initialised = false

    fun getSDKVersion() = "8.9.7"

    fun isInitialised() = initialised

    fun setLoggingEnabled(enabled: Boolean) {
        // The stand-in writes no log.
    }

    /**
     * Ignores its arguments and succeeds at once, unlike the real SDK's network initialisation.
     */
    fun initialize(activity: Activity, appId: String, token: String) {
        initialised = true
        EventBus.getDefault().post(d(1))
    }
}
