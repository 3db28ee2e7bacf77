/*
 * Runs one Kidoz interstitial ad of the given type for the mediation host. Loads happen on the
 * main thread, and each SDK listener callback becomes the matching host event: ready as loaded, no
 * offers as a No Fill failure with code 3, rewarded as completed.
 */
package com.cleversolutions.adapters.kidoz

import com.cleversolutions.ads.mediation.MediationAgent
import com.kidoz.sdk.api.KidozInterstitial
import com.kidoz.sdk.api.KidozSDK
import com.kidoz.sdk.api.a_2.a_3

class KidozFullscreenAgent(private val type: a_3) : MediationAgent(), KidozInterstitial.Listener {
    private var interstitial: KidozInterstitial? = null

    override fun getVersionInfo(): String = KidozSDK.getSDKVersion()

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // One SDK ad an agent, created on the first request and loaded again on later ones.
        val ad = interstitial ?: KidozInterstitial(contextService.activity, type).also {
            it.setListener(this)
            interstitial = it
        }
        KidozLog.log("Load $type")
        ad.loadAd()
    }

    override fun isAdReady(): Boolean {
        // Readiness needs both the host's own loaded state and the SDK's isLoaded, so an ad the
        // SDK has already used up is not offered again.
        return super.isAdReady() && interstitial?.isLoaded() == true
    }

    override fun showAd() {
        KidozLog.log("Show $type")
        interstitial?.show()
    }

    override fun disposeAd() {
        super.disposeAd()
        // Detaching the listener keeps callbacks from a discarded ad from reaching this agent.
        interstitial?.setListener(null)
        interstitial = null
    }

    override fun onReady() {
        onAdLoaded()
    }

    override fun onLoadFailed(error: String?) {
        KidozLog.log("Load failed: $error")
        onAdFailedToLoad(error)
    }

    override fun onNoOffers() {
        onAdFailedToLoad("No Fill", 3)
    }

    override fun onOpened() {
        onAdShown()
    }

    override fun onClosed() {
        onAdClosed()
    }

    override fun onRewarded() {
        onAdCompleted()
    }
}
