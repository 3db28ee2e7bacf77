// Stand-in for the mediation SDK (the host): the agent of one ad, which keeps its load state and
// hands each event to the host's listener.
package com.cleversolutions.ads.mediation

import android.view.View
import android.view.ViewGroup
import com.cleversolutions.basement.CASHandler

abstract class MediationAgent {
    lateinit var contextService: ContextService
    var listener: ((String) -> Unit)? = null
    private var loaded = false

    open fun getCreativeIdentifier(): String? = null
    open fun getVersionInfo() = ""
    abstract fun requestAd()
    fun requestMainThread() = CASHandler.main { onRequestMainThread() }
    open fun onRequestMainThread() {}
    open fun isAdReady() = loaded
    open fun isAdCached() = loaded
    open fun showAd() {}
    open fun disposeAd() {
        loaded = false
    }

    fun onAdLoaded() {
        loaded = true
        listener?.invoke("loaded")
    }

    /** [delay] is the host's retry delay in seconds, negative for its default. */
    fun onAdFailedToLoad(message: String?, code: Int = 0, delay: Float = -1f) {
        loaded = false
        listener?.invoke("failed: $message ($code)" + if (delay >= 0) " retry in $delay" else "")
    }

    fun onAdShown() = listener?.invoke("shown")
    fun onAdClicked() = listener?.invoke("clicked")
    fun onAdCompleted() = listener?.invoke("completed")
    fun onAdClosed() {
        loaded = false
        listener?.invoke("closed")
    }

    fun warning(message: String) = listener?.invoke("warning: $message")
}

abstract class MediationBannerAgent : MediationAgent() {
    open val view: View? get() = null

    /** Set by the host from the requested size: 1 leaderboard, 2 medium rectangle, else standard. */
    var loadedSizeIndex = 0
    fun createLayoutParams() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    open fun resume() {}
    open fun impressionComplete() {}
}
