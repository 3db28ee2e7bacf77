// Stand-in for the PSVTarget (targetad) library: a manager that keeps what it is given, and agents
// that load while it is initialised and show a plain placeholder.
package com.cleversolutions.targetad

import android.graphics.Color
import android.view.View
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.mediation.ContextService
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo

class TargetAdManager private constructor() {
    var debugMode = false
        private set
    var demoMode = false
        private set
    var tablet = false
        private set
    var service: ContextService? = null
        private set
    var initialized = false
        private set

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun setDemoMode(demo: Boolean) {
        demoMode = demo
    }

    fun setContextService(service: ContextService) {
        this.service = service
    }

    fun setTablet(isTablet: Boolean) {
        tablet = isTablet
    }

    fun initialize() {
        initialized = service != null
    }

    companion object {
        val instance = TargetAdManager()
    }
}

class TargetBannerAgent(info: MediationInfo, adaptive: Boolean) : MediationBannerAgent() {
    override var view: View? = null

    override fun requestAd() {
        if (!TargetAdManager.instance.initialized) return onAdFailedToLoad("Not initialized")
        view = View(contextService.context).apply {
            setBackgroundColor(Color.rgb(0x21, 0x96, 0xF3))
            minimumHeight = 50
        }
        onAdLoaded()
    }
}

class TargetFullscreenAgent(info: MediationInfo, private val type: AdType) : MediationAgent() {
    override fun requestAd() {
        if (TargetAdManager.instance.initialized) onAdLoaded() else onAdFailedToLoad("Not initialized")
    }

    override fun showAd() {
        if (!isAdReady()) return onAdFailedToLoad("Not loaded")
        onAdShown()
        if (type == AdType.Rewarded) onAdCompleted()
        onAdClosed()
    }
}
