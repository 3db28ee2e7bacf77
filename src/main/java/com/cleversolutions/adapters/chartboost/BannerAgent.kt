/*
 * Shows Chartboost banners through the mediation banner contract, with at most one live agent per
 * location. requestAd claims the location in the adapter's activeBanners map of weak references,
 * then builds the ChartboostBanner on the main thread inside a centring FrameLayout. The load
 * result comes either at once, when the banner is already cached, or later through onAdCached.
 * resume displays a cached banner, and disposeAd and impressionComplete release the location claim
 * so that another agent can request it.
 */
package com.cleversolutions.adapters.chartboost

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostBanner
import com.chartboost.sdk.ChartboostBannerListener
import com.chartboost.sdk.Banner.BannerSize
import com.chartboost.sdk.Events.ChartboostCacheError
import com.chartboost.sdk.Events.ChartboostCacheEvent
import com.chartboost.sdk.Events.ChartboostClickError
import com.chartboost.sdk.Events.ChartboostClickEvent
import com.chartboost.sdk.Events.ChartboostShowError
import com.chartboost.sdk.Events.ChartboostShowEvent
import com.cleversolutions.adapters.ChartboostAdapter
import com.cleversolutions.ads.mediation.MediationBannerAgent
import java.lang.ref.WeakReference

class BannerAgent(private val location: String, private val adapter: ChartboostAdapter) :
    MediationBannerAgent(), ChartboostBannerListener {

    private var cached = false
    private var loadHandled = false
    private var banner: ChartboostBanner? = null
    override var view: FrameLayout? = null
    private var creativeId: String? = null

    override fun getCreativeIdentifier(): String? = creativeId

    override fun getVersionInfo(): String = Chartboost.getSDKVersion()

    override fun requestAd() {
        // A collected agent leaves a null referent, so its location counts as free.
        val agent = adapter.activeBanners[location]?.get()
        if (agent != null && agent != this) {
            onAdFailedToLoad("Location $location already requested from another agent.")
            return
        }
        // The claim is stored as a weak reference, so a claim never keeps an abandoned agent
        // alive.
        adapter.activeBanners[location] = WeakReference(this)
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val context = contextService.context
        // loadedSizeIndex 1 maps to LEADERBOARD and 2 maps to MEDIUM, and any other value,
        // including 0, gives STANDARD.
        val size = when (loadedSizeIndex) {
            1 -> BannerSize.LEADERBOARD
            2 -> BannerSize.MEDIUM
            else -> BannerSize.STANDARD
        }
        val bannerView = ChartboostBanner(context, location, size, null)
        // With auto refresh off, each request yields at most one creative.
        bannerView.setAutomaticallyRefreshesContent(false)
        val bannerLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val container = FrameLayout(context).apply {
            layoutParams = createLayoutParams()
            addView(bannerView, bannerLp)
        }
        view = container
        banner = bannerView
        // An already-cached banner loads without a cache call, but the listener is still attached
        // so clicks and show errors are reported.
        if (bannerView.isCached()) {
            bannerView.setListener(this)
            cached = true
            onAdLoaded()
        } else {
            // The flag is reset so that only the first onAdCached callback of this request is
            // acted on.
            loadHandled = false
            bannerView.setListener(this)
            bannerView.cache()
        }
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && banner != null
    }

    override fun resume() {
        super.resume()
        // The flag is cleared before show, so later resumes do not show the same banner again.
        if (cached) {
            cached = false
            banner?.show()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        view = null
        banner?.setListener(null)
        banner = null
        // Disposal also releases the location claim.
        impressionComplete()
    }

    override fun impressionComplete() {
        // The entry is removed only when this agent owns it, so another agent's claim survives.
        if (adapter.activeBanners[location]?.get() == this) {
            adapter.activeBanners.remove(location)
        }
    }

    override fun onAdCached(cacheEvent: ChartboostCacheEvent?, cacheError: ChartboostCacheError?) {
        // Repeated cache callbacks after the first are ignored.
        if (loadHandled) return
        loadHandled = true
        if (cacheError == null) {
            cached = true
            creativeId = cacheEvent?.adID
            onAdLoaded()
        } else {
            when (cacheError.code) {
                // Each Chartboost cache error maps to a message and code; only SESSION_NOT_STARTED
                // and BANNER_DISABLED also pass a third value (100f and 360f).
                ChartboostCacheError.Code.INTERNET_UNAVAILABLE, ChartboostCacheError.Code.NETWORK_FAILURE -> onAdFailedToLoad("No connection", 2)
                ChartboostCacheError.Code.NO_AD_FOUND -> onAdFailedToLoad("No Fill", 3)
                ChartboostCacheError.Code.SESSION_NOT_STARTED -> onAdFailedToLoad("Not initialized", 0, 100f)
                ChartboostCacheError.Code.ASSET_DOWNLOAD_FAILURE, ChartboostCacheError.Code.BANNER_VIEW_IS_DETACHED -> onAdFailedToLoad("Bad request", 0)
                ChartboostCacheError.Code.BANNER_DISABLED -> onAdFailedToLoad("Invalid configuration", 6, 360f)
                else -> onAdFailedToLoad("Internal error", 0)
            }
        }
    }

    override fun onAdClicked(clickEvent: ChartboostClickEvent, clickError: ChartboostClickError?) {
        if (clickError == null) {
            onAdClicked()
        } else {
            warning("Click failed: ${clickError.code.name}")
        }
    }

    override fun onAdShown(showEvent: ChartboostShowEvent, showError: ChartboostShowError?) {
        showError ?: return
        warning("On Ad Show Error: ${showError.code.name}")
        // Only INTERNAL show errors leave shouldRetry as it was; every other code turns it off.
        if (showError.code != ChartboostShowError.Code.INTERNAL) {
            showError.shouldRetry = false
        }
    }
}
