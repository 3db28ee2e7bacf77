// Stand-in for the Chartboost SDK: its start and its interstitials and rewarded videos by location,
// answering through the delegate.
package com.chartboost.sdk

import android.content.Context
import com.chartboost.sdk.Model.CBError.CBImpressionError

object Chartboost {
    internal var started = false
    private var delegate: ChartboostDelegate? = null
    private val interstitials = mutableSetOf<String>()
    private val rewardedVideos = mutableSetOf<String>()
    internal val banners = mutableSetOf<String>()

    fun getSDKVersion() = "8.2.1"

    fun setDelegate(delegate: ChartboostDelegate?) {
        this.delegate = delegate
    }

    /**
     * Ignores the app ID and signature and calls didInitialize before returning. The Chartboost
     * SDK initialises in the background and reports later.
     */
    fun start(context: Context, appId: String, appSignature: String) {
        started = true
        delegate?.didInitialize()
    }

    /**
     * Caches at once, with no network request. The SDK downloads the ad and calls
     * didCacheInterstitial later.
     */
    fun cacheInterstitial(location: String) {
        if (started) {
            interstitials += location
            delegate?.didCacheInterstitial(location)
        } else {
            delegate?.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED)
        }
    }

    fun hasInterstitial(location: String) = location in interstitials

    fun showInterstitial(location: String) {
        if (interstitials.remove(location)) {
            delegate?.didDisplayInterstitial(location)
            delegate?.didDismissInterstitial(location)
        } else {
            delegate?.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND)
        }
    }

    fun cacheRewardedVideo(location: String) {
        if (started) {
            rewardedVideos += location
            delegate?.didCacheRewardedVideo(location)
        } else {
            delegate?.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED)
        }
    }

    fun hasRewardedVideo(location: String) = location in rewardedVideos

    fun showRewardedVideo(location: String) {
        if (rewardedVideos.remove(location)) {
            delegate?.didDisplayRewardedVideo(location)
            delegate?.didCompleteRewardedVideo(location, 1)
            delegate?.didDismissRewardedVideo(location)
        } else {
            delegate?.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND)
        }
    }
}

abstract class ChartboostDelegate {
    open fun didInitialize() {}
    open fun willDisplayInterstitial(location: String) {}
    open fun didDisplayInterstitial(location: String) {}
    open fun didDismissInterstitial(location: String) {}
    open fun didCacheInterstitial(location: String) {}
    open fun didFailToLoadInterstitial(location: String, error: CBImpressionError?) {}
    open fun didClickInterstitial(location: String) {}
    open fun didDisplayRewardedVideo(location: String) {}
    open fun didCompleteRewardedVideo(location: String, reward: Int) {}
    open fun didCacheRewardedVideo(location: String) {}
    open fun didDismissRewardedVideo(location: String) {}
    open fun didClickRewardedVideo(location: String) {}
    open fun didFailToLoadRewardedVideo(location: String, error: CBImpressionError?) {}
}
