// Stand-in for the Kidoz SDK: its interstitial and banner, which load while the SDK is initialised.
package com.kidoz.sdk.api

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.kidoz.sdk.api.a_2.a_3

class KidozInterstitial(activity: Activity, private val type: a_3) {
    interface Listener {
        fun onReady()
        fun onLoadFailed(error: String?)
        fun onNoOffers()
        fun onOpened()
        fun onClosed()
        fun onRewarded()
    }

    private var listener: Listener? = null
    private var loaded = false

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Answers the listener before returning, with no network request. The Kidoz SDK loads in the
     * background and calls back later.
     */
    fun loadAd() {
        loaded = KidozSDK.isInitialised()
        if (loaded) listener?.onReady() else listener?.onLoadFailed("SDK not initialised")
    }

    fun isLoaded() = loaded

    fun show() {
        if (!loaded) return
        loaded = false
        listener?.apply {
            onOpened()
            if (type == a_3.REWARDED_VIDEO) onRewarded()
            onClosed()
        }
    }
}

/** A banner view: a plain placeholder once loaded. */
class KidozBanner(activity: Activity) : View(activity) {
    interface Listener {
        fun onReady()
        fun onLoadFailed(error: String?)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun load() {
        if (KidozSDK.isInitialised()) {
            setBackgroundColor(Color.rgb(0xFF, 0x98, 0x00))
            minimumWidth = 320
            minimumHeight = 50
            listener?.onReady()
        } else {
            listener?.onLoadFailed("SDK not initialised")
        }
    }

    fun destroy() {
        listener = null
        visibility = GONE
    }
}
