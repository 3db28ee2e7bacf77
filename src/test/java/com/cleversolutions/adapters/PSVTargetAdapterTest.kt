/*
 * Checks that initMain passes the host settings, the ContextService and a tablet flag to the
 * shared TargetAdManager and initialises it, and that the agents load and show. The manager is one
 * instance, read straight after initMain.
 */
package com.cleversolutions.adapters

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationInfo
import com.cleversolutions.ads.mediation.MediationSettings
import com.cleversolutions.targetad.TargetAdManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PSVTargetAdapterTest {
    private val manager = TargetAdManager.instance

    private fun initialised(settings: MediationSettings = MediationSettings()) =
        Host.adapter("PSVTarget", "{}", settings).apply { initMain() }

    @Test
    @Config(qualifiers = "xlarge-xhdpi")
    fun initHandsEverythingToTheManager() {
        val adapter = initialised(MediationSettings(debugMode = true, demoAdMode = true))
        assertEquals(true, adapter.initialized)
        assertTrue(manager.debugMode && manager.demoMode && manager.tablet && manager.initialized)
        assertSame(adapter.contextService, manager.service)
    }

    @Test
    @Config(qualifiers = "xlarge-xxhdpi")
    fun tabletOnlyAtXlargeUpToXhdpi() {
        initialised()
        assertFalse(manager.tablet || manager.debugMode)
        // After the qualifiers change mid-test, initMain runs again and works out the tablet flag
        // from the new configuration.
        RuntimeEnvironment.setQualifiers("large-xhdpi")
        initialised()
        assertFalse(manager.tablet)
    }

    @Test
    fun agentsLoadAndShow() {
        val adapter = initialised()
        val info = MediationInfo("{}")
        val events = mutableListOf<String>()
        assertNotNull(Host.request(adapter, adapter.initBanner(info, AdSize(320, 50)), events).view)
        Host.request(adapter, adapter.initInterstitial(info), events).showAd()
        Host.request(adapter, adapter.initRewarded(info), events).showAd()
        // Order: the banner is loaded; the interstitial is loaded, shown and closed; the rewarded
        // ad adds completed between shown and closed.
        assertEquals(listOf("loaded", "loaded", "shown", "closed", "loaded", "shown", "completed", "closed"), events)
    }
}
