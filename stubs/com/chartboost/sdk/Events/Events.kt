// Stand-in for the Chartboost SDK: the banner's events and errors.
package com.chartboost.sdk.Events

class ChartboostCacheEvent(val adID: String?)

class ChartboostShowEvent(val adID: String?)

class ChartboostClickEvent(val adID: String?)

class ChartboostCacheError(val code: Code) {
    enum class Code {
        INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED,
        ASSET_DOWNLOAD_FAILURE, BANNER_VIEW_IS_DETACHED, BANNER_DISABLED
    }
}

class ChartboostShowError(val code: Code) {
    var shouldRetry = true

    enum class Code { INTERNAL, NO_CACHED_AD }
}

class ChartboostClickError(val code: Code) {
    enum class Code { INTERNAL }
}
