/*
 * Checks the Kidoz adapter against the stubbed SDK: settings checks, initialisation through events
 * posted on EventBus, and the agents' load and show paths. KidozSDK.initialised is static, so it
 * is cleared before every test, and initialised() gives a fresh adapter that has run initMain.
 */
package com.cleversolutions.adapters

import com.cleversolutions.adapters.kidoz.KidozFullscreenAgent
import com.cleversolutions.adapters.kidoz.KidozLog
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.*
import com.kidoz.sdk.api.KidozBanner
import com.kidoz.sdk.api.KidozSDK
import com.kidoz.sdk.api.general.d
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KidozAdapterTest {
    private val json = """{"AppID":"5","Token":"token"}"""
    private val info = MediationInfo(json)
    private val events = mutableListOf<String>()

    @Before
    fun uninitialise() {
        KidozSDK.initialised = false
    }

    private fun initialised() = Host.adapter("Kidoz", json).apply { initMain() }

    @Test
    fun verifyErrors() {
        fun error(json: String) = Host.adapter("Kidoz", json).getVerifyError()
        // A token of 48 characters passes and one of 49 fails, so 48 is the upper bound. An AppID
        // of 12a is refused as not an integer.
        assertEquals("", error("""{"AppID":"5","Token":"${"t".repeat(48)}"}"""))
        assertEquals("App Id is empty", error("""{"Token":"token"}"""))
        assertEquals("App Token must have 1-48 size", error("""{"AppID":"5","Token":"${"t".repeat(49)}"}"""))
        assertEquals("App Id must be an integer", error("""{"AppID":"12a","Token":"token"}"""))
    }

    @Test
    fun settingsAreReadOnlyWhenAValueIsMissing() {
        val adapter = Host.adapter("Kidoz", json)
        // Both values are already set, so this call reads nothing and AppID stays 5.
        adapter.prepareSettings(MediationInfo("""{"AppID":"7","Token":"other"}"""))
        assertEquals("5", adapter.getAppID())
        adapter.setAppID("")
        // With AppID cleared the settings are read again. This JSON has no Token, so the token
        // becomes empty and verification fails on its size.
        adapter.prepareSettings(MediationInfo("""{"AppID":"7"}"""))
        assertEquals("App Token must have 1-48 size", adapter.getVerifyError())
    }

    @Test
    fun initialisesThroughTheSdkEvent() {
        val adapter = Host.adapter("Kidoz", json, MediationSettings(debugMode = true))
        adapter.initMain()
        // The debugMode in MediationSettings reaches KidozLog through initMain.
        assertTrue(KidozSDK.isInitialised() && KidozLog.debugMode)
        assertEquals(true, adapter.initialized)
    }

    @Test
    fun eventCodesAndAnInitialisedSdk() {
        KidozSDK.initialised = true
        val adapter = initialised()
        assertEquals(true, adapter.initialized)
        // Each posted event reaches the adapter. Event 2 sets the error checked next, and after 3
        // and 4 the text is the one event 4 gives.
        EventBus.getDefault().post(d(2))
        assertEquals("No server result", adapter.initError)
        EventBus.getDefault().post(d(3))
        EventBus.getDefault().post(d(4))
        assertEquals("Validation exception", adapter.initError)
        // A second adapter finds the SDK initialised, so no event 1 is posted.
        initialised()
        assertEquals(false, adapter.initialized)
    }

    private fun assertShows(agent: MediationAgent, vararg shown: String) {
        // The agent comes from one adapter and is requested through another, since Host only takes
        // the ContextService from the adapter it is given.
        Host.request(initialised(), agent, events)
        assertTrue(agent.isAdReady())
        agent.showAd()
        assertEquals(listOf("loaded", *shown), events)
        // After the show, the agent reports not ready.
        assertFalse(agent.isAdReady())
    }

    @Test
    fun interstitialLoadsAndShows() {
        assertShows(initialised().initInterstitial(info), "shown", "closed")
    }

    @Test
    fun rewardedCompletes() {
        assertShows(initialised().initRewarded(info), "shown", "completed", "closed")
    }

    @Test
    fun loadFailures() {
        val adapter = Host.adapter("Kidoz", json)
        val agent = Host.request(adapter, adapter.initInterstitial(info), events) as KidozFullscreenAgent
        // initMain never ran, so the load fails first. onNoOffers is then fed by hand.
        agent.onNoOffers()
        assertEquals(listOf("failed: SDK not initialised (0)", "failed: No Fill (3)"), events)
    }

    @Test
    fun bannerHoldsTheLoadedViewFrom320x50() {
        val adapter = initialised()
        val agent = Host.request(adapter, adapter.initBanner(info, AdSize(320, 50)), events)
        assertEquals(listOf("loaded"), events)
        assertTrue(agent.view is KidozBanner)
        // Only 320x50 is accepted. 320x49, one pixel lower, is already refused with
        // NotImplementedError.
        assertThrows(NotImplementedError::class.java) { adapter.initBanner(info, AdSize(300, 250)) }
        assertThrows(NotImplementedError::class.java) { adapter.initBanner(info, AdSize(320, 49)) }
    }
}
