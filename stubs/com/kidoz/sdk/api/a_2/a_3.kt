// Stand-in for the Kidoz SDK: its ad types, under the name the code uses.
package com.kidoz.sdk.api.a_2

enum class a_3 { INTERSTITIAL, REWARDED_VIDEO }
