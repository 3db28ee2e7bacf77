/*
 * Shows a Kidoz banner for the host. Requests run on the main thread: the first creates the view
 * with this agent as its listener, and later ones reload that view. The view's ready and failure
 * callbacks become loaded and failed events, and disposeAd destroys and drops the view, so the
 * next request builds another.
 */
package com.cleversolutions.adapters.kidoz

import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.kidoz.sdk.api.KidozBanner
import com.kidoz.sdk.api.KidozSDK

class KidozBannerAgent : MediationBannerAgent(), KidozBanner.Listener {
    override var view: KidozBanner? = null

    override fun getVersionInfo(): String = KidozSDK.getSDKVersion()

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val banner = view ?: KidozBanner(contextService.activity).also {
            it.setListener(this)
            view = it
        }
        KidozLog.log("Load banner")
        banner.load()
    }

    override fun disposeAd() {
        super.disposeAd()
        view?.destroy()
        view = null
    }

    override fun onReady() {
        onAdLoaded()
    }

    override fun onLoadFailed(error: String?) {
        KidozLog.log("Banner load failed: $error")
        onAdFailedToLoad(error)
    }
}
