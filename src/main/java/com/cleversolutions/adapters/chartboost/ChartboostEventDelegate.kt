/*
 * Routes Chartboost's location-keyed fullscreen callbacks to mediation agents. Agents are stored
 * in two maps, one for interstitials and one for rewarded videos, and addAgent writes them on the
 * main thread. A later agent for the same location and type replaces the earlier one. Callbacks
 * for a location with no stored agent are ignored through the safe calls. FullscreenAgent asks
 * Chartboost to cache or show by location and turns CBImpressionError values into load failures,
 * while didInitialize reports adapter start-up.
 */
package com.cleversolutions.adapters.chartboost

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Model.CBError.CBImpressionError
import com.cleversolutions.adapters.ChartboostAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CASHandler

class ChartboostEventDelegate(private val adapter: ChartboostAdapter) : ChartboostDelegate() {
    /**
     * Each map holds one agent per location, so two agents cannot receive callbacks for the same
     * location and type.
     */
    private val interstitialAgents = mutableMapOf<String, FullscreenAgent>()
    private val rewardedAgents = mutableMapOf<String, FullscreenAgent>()

    fun addAgent(agent: FullscreenAgent) {
        // Map writes are posted to the main thread, so an agent may be absent for callbacks that
        // arrive before the post runs.
        CASHandler.main {
            // Type 2 is interstitial, any other is rewarded video
            if (agent.type == 2) interstitialAgents[agent.location] = agent
            else rewardedAgents[agent.location] = agent
        }
    }

    // Called after an interstitial has been displayed on the screen.
    override fun didDisplayInterstitial(location: String) {
        interstitialAgents[location]?.onAdShown()
    }

    // Called after an interstitial has been dismissed.
    override fun didDismissInterstitial(location: String) {
        interstitialAgents[location]?.onAdClosed()
    }

    // Called after an interstitial has been cached.
    override fun didCacheInterstitial(location: String) {
        interstitialAgents[location]?.onAdLoaded()
    }

    // Called after an attempt to fetch an interstitial has failed.
    override fun didFailToLoadInterstitial(location: String, error: CBImpressionError?) {
        interstitialAgents[location]?.reportLoadError(error)
    }

    // Called after a tap has been registered on an interstitial.
    override fun didClickInterstitial(location: String) {
        interstitialAgents[location]?.onAdClicked()
    }

    /**
     * Display is reported only from didDisplayInterstitial.
     */
    override fun willDisplayInterstitial(location: String) {
        // do nothing
    }

    // Called after a rewarded video has been displayed on the screen.
    override fun didDisplayRewardedVideo(location: String) {
        rewardedAgents[location]?.onAdShown()
    }

    /**
     * The reward amount is not passed on; only completion is signalled.
     */
    override fun didCompleteRewardedVideo(location: String, reward: Int) {
        rewardedAgents[location]?.onAdCompleted()
    }

    override fun didCacheRewardedVideo(location: String) {
        rewardedAgents[location]?.onAdLoaded()
    }

    override fun didDismissRewardedVideo(location: String) {
        rewardedAgents[location]?.onAdClosed()
    }

    override fun didClickRewardedVideo(location: String) {
        rewardedAgents[location]?.onAdClicked()
    }

    override fun didFailToLoadRewardedVideo(location: String, error: CBImpressionError?) {
        rewardedAgents[location]?.reportLoadError(error)
    }

    /**
     * Only success is reported from here; this delegate has no initialization failure path.
     */
    override fun didInitialize() {
        adapter.onInitialized(true, "")
    }

    /**
     * Type 2 selects the interstitial calls, and any other value selects the rewarded video calls.
     */
    class FullscreenAgent(val location: String, val type: Int) : MediationAgent() {
        /**
         * The location string itself serves as the creative identifier.
         */
        override fun getCreativeIdentifier(): String = location

        override fun getVersionInfo(): String = Chartboost.getSDKVersion()

        override fun requestAd() {
            requestMainThread()
        }

        override fun onRequestMainThread() {
            when {
                // When Chartboost already holds an ad for the location, loading succeeds without
                // another cache request.
                hasCachedAd() -> onAdLoaded()
                type == 2 -> Chartboost.cacheInterstitial(location)
                else -> Chartboost.cacheRewardedVideo(location)
            }
        }

        override fun isAdReady(): Boolean {
            // Readiness also requires that Chartboost still holds an ad for the location, in
            // addition to the base check.
            return super.isAdReady() && hasCachedAd()
        }

        override fun showAd() {
            if (type == 2) Chartboost.showInterstitial(location)
            else Chartboost.showRewardedVideo(location)
        }

        private fun hasCachedAd(): Boolean {
            return if (type == 2) Chartboost.hasInterstitial(location)
            else Chartboost.hasRewardedVideo(location)
        }

        /**
         * For example, NO_AD_FOUND becomes "No Fill" with code 3, and IMPRESSION_ALREADY_VISIBLE
         * becomes "Already displayed" with code 2002.
         */
        fun reportLoadError(error: CBImpressionError?) {
            val message: String?
            val code: Int
            when (error) {
                CBImpressionError.INTERNET_UNAVAILABLE, CBImpressionError.NETWORK_FAILURE,
                CBImpressionError.INTERNET_UNAVAILABLE_AT_SHOW -> {
                    message = "No connection"
                    code = 2
                }
                CBImpressionError.ERROR_LOADING_WEB_VIEW, CBImpressionError.WEB_VIEW_PAGE_LOAD_TIMEOUT,
                CBImpressionError.WEB_VIEW_CLIENT_RECEIVED_ERROR -> {
                    message = "WebView error"
                    code = 0
                }
                CBImpressionError.NO_AD_FOUND -> {
                    message = "No Fill"
                    code = 3
                }
                CBImpressionError.ASSETS_DOWNLOAD_FAILURE -> {
                    message = "Bad request"
                    code = 0
                }
                CBImpressionError.SESSION_NOT_STARTED -> {
                    message = "Not Initialized"
                    code = 0
                }
                CBImpressionError.IMPRESSION_ALREADY_VISIBLE -> {
                    message = "Already displayed"
                    code = 2002
                }
                CBImpressionError.USER_CANCELLATION -> {
                    message = "User cancellation"
                    code = 0
                }
                CBImpressionError.TOO_MANY_CONNECTIONS -> {
                    message = "Too many requests are pending for that location"
                    code = 0
                }
                CBImpressionError.ASSET_PREFETCH_IN_PROGRESS -> {
                    message = "Prefetch in progress"
                    code = 1001
                }
                CBImpressionError.WRONG_ORIENTATION, CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED,
                CBImpressionError.INVALID_LOCATION,
                CBImpressionError.INCOMPATIBLE_API_VERSION -> {
                    // The message is the enum name itself, so INVALID_LOCATION is reported as
                    // "INVALID_LOCATION" with code 6.
                    message = error.name
                    code = 6
                }
                else -> {
                    // A null error gives a null message with code 0.
                    message = error?.name
                    code = 0
                }
            }
            onAdFailedToLoad(message, code)
        }
    }
}
