// Stand-in for the Chartboost SDK: its banner view, a plain placeholder that caches and shows; the SDK
// keeps one cached banner a location.
package com.chartboost.sdk

import android.content.Context
import android.graphics.Color
import android.view.View
import com.chartboost.sdk.Banner.BannerSize
import com.chartboost.sdk.Events.ChartboostCacheError
import com.chartboost.sdk.Events.ChartboostCacheEvent
import com.chartboost.sdk.Events.ChartboostClickError
import com.chartboost.sdk.Events.ChartboostClickEvent
import com.chartboost.sdk.Events.ChartboostShowError
import com.chartboost.sdk.Events.ChartboostShowEvent

interface ChartboostBannerListener {
    fun onAdCached(cacheEvent: ChartboostCacheEvent?, cacheError: ChartboostCacheError?)
    fun onAdShown(showEvent: ChartboostShowEvent, showError: ChartboostShowError?)
    fun onAdClicked(clickEvent: ChartboostClickEvent, clickError: ChartboostClickError?)
}

class ChartboostBanner(context: Context, private val location: String, size: BannerSize, private var listener: ChartboostBannerListener?) :
    View(context) {
    init {
        minimumWidth = size.width
        minimumHeight = size.height
    }

    fun setAutomaticallyRefreshesContent(refresh: Boolean) {
        // The placeholder has no content to refresh.
    }

    fun isCached() = location in Chartboost.banners

    fun setListener(listener: ChartboostBannerListener?) {
        this.listener = listener
    }

    /**
     * Caches at once, with no network request. The SDK's banner downloads its ad and calls
     * onAdCached later.
     */
    fun cache() {
        if (!Chartboost.started) {
            listener?.onAdCached(ChartboostCacheEvent(null), ChartboostCacheError(ChartboostCacheError.Code.SESSION_NOT_STARTED))
        } else {
            Chartboost.banners += location
            listener?.onAdCached(ChartboostCacheEvent(location), null)
        }
    }

    fun show() {
        if (Chartboost.banners.remove(location)) {
            setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50))
            listener?.onAdShown(ChartboostShowEvent(location), null)
        } else {
            listener?.onAdShown(ChartboostShowEvent(location), ChartboostShowError(ChartboostShowError.Code.NO_CACHED_AD))
        }
    }
}
