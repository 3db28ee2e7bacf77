/*
 * Connects the Chartboost SDK to the mediation host. prepareSettings stores the app ID and
 * signature, and initMain must run after it, since initMain registers this adapter's one
 * ChartboostEventDelegate and then starts the SDK with those values. Each init call builds a new
 * agent for the Location setting of its MediationInfo. Fullscreen agents are added to that same
 * delegate, while banner agents are given the adapter itself.
 */
package com.cleversolutions.adapters

import com.chartboost.sdk.Chartboost
import com.cleversolutions.adapters.chartboost.BannerAgent
import com.cleversolutions.adapters.chartboost.ChartboostEventDelegate
import com.cleversolutions.adapters.chartboost.ChartboostEventDelegate.FullscreenAgent
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import java.lang.ref.WeakReference

@Suppress("unused")
class ChartboostAdapter : MediationAdapter("Chartboost") {

    // The live banner agent of each location, claimed and released by BannerAgent.
    val activeBanners = HashMap<String, WeakReference<BannerAgent>>()

    private val delegate = ChartboostEventDelegate(this)
    /**
     * Empty until prepareSettings reads AppSignature. A missing key leaves it empty, so the next
     * prepareSettings call reads the settings again.
     */
    private var appSignature = ""

    override fun getRequiredVersion() = ""

    override fun getAdapterVersion() = "8.2.1.0"

    override fun getVersionAndVerify(): String {
        return Chartboost.getSDKVersion()
    }

    override fun prepareSettings(info: MediationInfo) {
        // As in KidozAdapter, settings are read only when either value is missing.
        if (getAppID().isEmpty() || appSignature.isEmpty()) {
            info.readSettings().apply {
                setAppID(optString("AppID", ""))
                appSignature = optString("AppSignature", "")
            }
        }
    }

    override fun initMain() {
        // The delegate is set first so that it receives didInitialize.
        Chartboost.setDelegate(delegate)
        Chartboost.start(contextService.context, getAppID(), appSignature)
    }

    override fun initBanner(info: MediationInfo, size: AdSize): MediationBannerAgent {
        return BannerAgent(readLocation(info), this)
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        return FullscreenAgent(readLocation(info), 2).also { delegate.addAgent(it) }
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        return FullscreenAgent(readLocation(info), 1).also { delegate.addAgent(it) }
    }

    /**
     * Every MediationInfo without a Location setting shares the location "Default" with the other
     * agents of its kind.
     */
    private fun readLocation(info: MediationInfo) = info.readSettings().optString("Location", "Default")
}
