// Stand-in for the PSVTarget (targetad) library: its interstitial screen.
package com.cleversolutions.targetad.views

import android.app.Activity

class InterstitialAdActivity : Activity()
