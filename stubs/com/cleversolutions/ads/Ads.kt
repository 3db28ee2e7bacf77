// Stand-in for the mediation SDK (the host): the ad sizes and types it hands to adapters.
package com.cleversolutions.ads

class AdSize(val width: Int, val height: Int)

enum class AdType { Banner, Interstitial, Rewarded }
