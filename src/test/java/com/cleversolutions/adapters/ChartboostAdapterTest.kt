/*
 * Checks the Chartboost adapter against the stubbed SDK, driving it through Host as the mediation
 * host would. Each test uses a location name of its own, so entries that the Chartboost object
 * keeps by location in one test cannot match another's. Agents report events as strings to their
 * listener, so each test compares one ordered list.
 */
package com.cleversolutions.adapters

import com.chartboost.sdk.ChartboostBanner
import com.chartboost.sdk.Events.*
import com.chartboost.sdk.Model.CBError.CBImpressionError
import com.cleversolutions.adapters.chartboost.BannerAgent
import com.cleversolutions.adapters.chartboost.ChartboostEventDelegate.FullscreenAgent
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartboostAdapterTest {
    private val adapter = Host.adapter("Chartboost", """{"AppID":"app","AppSignature":"signature"}""") as ChartboostAdapter
    private val events = mutableListOf<String>()

    private fun info(location: String) = MediationInfo("""{"Location":"$location"}""")

    private fun banner(location: String) = adapter.initBanner(info(location), AdSize(320, 50)) as BannerAgent

    @Test
    fun initStartsChartboost() {
        assertEquals("app", adapter.getAppID())
        adapter.initMain()
        assertEquals(true, adapter.initialized)
    }

    @Test
    fun bannerLoadsSizedAndShowsOnResume() {
        adapter.initMain()
        // Size index 1 asks for a leaderboard, so the banner child is 728 wide, the LEADERBOARD
        // width.
        val agent = Host.request(adapter, banner("Sized").apply { loadedSizeIndex = 1 }, events)
        val view = agent.view!!.getChildAt(0) as ChartboostBanner
        assertEquals(728, view.minimumWidth)
        // resume shows the cached banner, which takes its location out of Chartboost's cache. A
        // successful show adds no event, so only loaded is listed.
        agent.resume()
        assertFalse(view.isCached())
        assertEquals(listOf("loaded"), events)
    }

    @Test
    fun oneLiveBannerALocation() {
        adapter.initMain()
        val first = Host.request(adapter, banner("Held"), events)
        val second = Host.request(adapter, banner("Held"), events)
        assertEquals(listOf("loaded", "failed: Location Held already requested from another agent. (0)"), events)
        // The first load was never shown, so Chartboost still holds it: the next agent loads at once
        // and shows on the first resume() alone.
        first.disposeAd()
        second.requestAd()
        second.resume()
        second.resume()
        assertEquals("loaded", events.last())
    }

    @Test
    fun bannerCallbacks() {
        // No initMain runs here, and listen does not request, so each callback is fed straight to
        // the agent.
        val agent = Host.listen(adapter, banner("Errors"), events)
        agent.onAdCached(null, ChartboostCacheError(ChartboostCacheError.Code.NO_AD_FOUND))
        // A cache success for an agent that never requested adds no event, as the expected list
        // shows.
        agent.onAdCached(ChartboostCacheEvent("ad"), null)
        for (code in listOf(ChartboostCacheError.Code.SESSION_NOT_STARTED, ChartboostCacheError.Code.INTERNAL)) {
            // A fresh agent is used for each code. SESSION_NOT_STARTED maps to Not initialized
            // with a retry delay of 100 seconds, and INTERNAL maps to Internal error.
            Host.listen(adapter, banner("Errors"), events).onAdCached(null, ChartboostCacheError(code))
        }
        agent.onAdClicked(ChartboostClickEvent("ad"), null)
        val internal = ChartboostShowError(ChartboostShowError.Code.INTERNAL)
        val notCached = ChartboostShowError(ChartboostShowError.Code.NO_CACHED_AD)
        agent.onAdShown(ChartboostShowEvent("ad"), internal)
        agent.onAdShown(ChartboostShowEvent("ad"), notCached)
        // The stub's shouldRetry starts true, so the false for NO_CACHED_AD is set by the agent.
        // Here show errors raise warnings, not failures.
        assertTrue(internal.shouldRetry && !notCached.shouldRetry)
        assertEquals(listOf("failed: No Fill (3)", "failed: Not initialized (0) retry in 100.0", "failed: Internal error (0)", "clicked",
            "warning: On Ad Show Error: INTERNAL", "warning: On Ad Show Error: NO_CACHED_AD"), events)
    }

    @Test
    fun interstitialReadyOnlyWhileChartboostHoldsIt() {
        adapter.initMain()
        val first = Host.request(adapter, adapter.initInterstitial(info("Inter")), events)
        // The rewarded agent has its own list. Rewarded videos are cached apart from
        // interstitials, so this one stays ready after the interstitial is shown.
        val rewarded = Host.request(adapter, adapter.initRewarded(info("Inter")), mutableListOf())
        // A later agent of the location replaces the first and loads at once from Chartboost.
        val agent = Host.request(adapter, adapter.initInterstitial(info("Inter")), events)
        agent.showAd()
        assertFalse(first.isAdReady())
        assertTrue(rewarded.isAdReady())
        // The first show used up the interstitial, so this show gets NO_AD_FOUND, reported as No
        // Fill with code 3.
        agent.showAd()
        assertEquals(listOf("loaded", "loaded", "shown", "closed", "failed: No Fill (3)"), events)
    }

    @Test
    fun rewardedCompletes() {
        adapter.initMain()
        Host.request(adapter, adapter.initRewarded(info("Reward")), events).showAd()
        assertEquals(listOf("loaded", "shown", "completed", "closed"), events)
    }

    @Test
    fun loadErrorCodes() {
        val agent = FullscreenAgent("Codes", 2)
        for (error in listOf(CBImpressionError.INTERNET_UNAVAILABLE_AT_SHOW, CBImpressionError.IMPRESSION_ALREADY_VISIBLE,
            CBImpressionError.ASSET_PREFETCH_IN_PROGRESS, CBImpressionError.INVALID_LOCATION, null)) {
            // Listening again only replaces the agent's listener. A null error gives the text null
            // and code 0.
            Host.listen(adapter, agent, events).reportLoadError(error)
        }
        assertEquals(listOf("failed: No connection (2)", "failed: Already displayed (2002)",
            "failed: Prefetch in progress (1001)", "failed: INVALID_LOCATION (6)", "failed: null (0)"), events)
    }
}
