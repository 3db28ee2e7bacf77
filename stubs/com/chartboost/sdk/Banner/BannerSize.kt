// Stand-in for the Chartboost SDK: its banner sizes.
package com.chartboost.sdk.Banner

enum class BannerSize(val width: Int, val height: Int) { STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90) }
