/*
 * Wires the TargetAdManager singleton into mediation. initMain applies debug mode, demo mode and
 * the context service, computes a tablet flag from the screen configuration, calls initialize and
 * then reports success at once without waiting for any callback. Each ad request builds a new
 * Target agent from its MediationInfo, and rewarded and interstitial share one agent class
 * separated by AdType.
 */
package com.cleversolutions.adapters

import android.content.res.Configuration
import android.util.DisplayMetrics
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.cleversolutions.targetad.TargetAdManager
import com.cleversolutions.targetad.TargetBannerAgent
import com.cleversolutions.targetad.TargetFullscreenAgent
import com.cleversolutions.targetad.views.InterstitialAdActivity

class PSVTargetAdapter : MediationAdapter("PSVTarget") {
    override fun getRequiredVersion() = ""

    override fun getAdapterVersion() = "2.8.3"

    override fun getNetworkClass() = InterstitialAdActivity::class

    /**
     * The version is a fixed string equal to the adapter version, not read from the SDK.
     */
    override fun getVersionAndVerify() = "2.8.3"

    override fun onDebugModeChanged(debug: Boolean) {
        TargetAdManager.instance.setDebugMode(debug)
    }

    override fun initMain() {
        onDebugModeChanged(settings.debugMode)
        TargetAdManager.instance.apply {
            setDemoMode(isDemoAdMode)
            setContextService(contextService)
            val res = contextService.context.resources
            val metrics = res.displayMetrics
            // Tablet requires an XLARGE screen layout and one of the four listed densities, so an
            // XLARGE screen at xxhdpi (480 dpi) is not treated as a tablet.
            val tablet = (res.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE &&
                    (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || // mdpi is standard screen
                            metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || // hdpi
                            metrics.densityDpi == DisplayMetrics.DENSITY_TV || // tvdpi, between mdpi and hdpi
                            metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) // xhdpi
            setTablet(tablet)
            initialize()
        }
        // Success is reported synchronously after initialize returns, so no failure can be
        // reported from this method.
        onInitialized(true, "")
    }

    override fun initBanner(info: MediationInfo): MediationBannerAgent {
        return TargetBannerAgent(info, true)
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        return TargetFullscreenAgent(info, AdType.Rewarded)
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        return TargetFullscreenAgent(info, AdType.Interstitial)
    }
}
