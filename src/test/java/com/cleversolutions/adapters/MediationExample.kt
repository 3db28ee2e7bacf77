/*
 * For each network in turn, prints the verify error and the init result, then requests one agent
 * of each kind. Banners are put on screen and resumed, and fullscreen ads are shown at once.
 */
package com.cleversolutions.adapters

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: does the host's part for each adapter and prints what reaches it. */
@RunWith(RobolectricTestRunner::class)
class MediationExample {
    @Test
    fun run() {
        // PSVTarget gets empty JSON. The Chartboost JSON carries its Location, so the same info
        // also serves its agents.
        for ((name, json) in listOf("Kidoz" to """{"AppID":"5","Token":"token"}""", "PSVTarget" to "{}",
            "Chartboost" to """{"AppID":"app","AppSignature":"signature","Location":"Default"}""")) {
            val adapter = Host.adapter(name, json)
            val info = MediationInfo(json)
            println("$name verify error: \"${adapter.getVerifyError()}\"")
            adapter.initMain()
            println("$name initialized: ${adapter.initialized} ${adapter.initError}")
            for ((kind, agent) in listOf("banner" to adapter.initBanner(info, AdSize(320, 50)),
                "interstitial" to adapter.initInterstitial(info), "rewarded" to adapter.initRewarded(info))) {
                // listen installs a listener that appends to a list, and this assignment replaces
                // it with printing.
                Host.listen(adapter, agent, mutableListOf()).listener = { println("$name $kind: $it") }
                agent.requestAd()
                if (agent is MediationBannerAgent) {
                    adapter.contextService.activity.setContentView(agent.view)
                    agent.resume()
                } else {
                    agent.showAd()
                }
            }
        }
    }
}
