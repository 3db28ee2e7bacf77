/*
 * Adapters are created by reflection from a network name and prepared from JSON. Agents then take
 * the adapter's ContextService and a listener that appends to the caller's list. request also
 * starts a load, so callbacks fired during requestAd are already captured.
 */
package com.cleversolutions.adapters

import android.app.Activity
import com.cleversolutions.ads.mediation.ContextService
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.cleversolutions.ads.mediation.MediationSettings
import org.robolectric.Robolectric

/** Does the mediation SDK's part, as the example and the tests need it. */
object Host {
    /** Loads the adapter by class name, hands it an activity and its settings, and prepares them. */
    fun adapter(name: String, json: String, settings: MediationSettings = MediationSettings()): MediationAdapter {
        // The name is spliced into the class name, so "Kidoz" loads
        // com.cleversolutions.adapters.KidozAdapter. The class needs a no-argument constructor.
        val adapter = Class.forName("com.cleversolutions.adapters.${name}Adapter")
            .getDeclaredConstructor().newInstance() as MediationAdapter
        // setup brings the Robolectric activity up to resumed and visible before any agent uses
        // it.
        adapter.contextService = ContextService(Robolectric.buildActivity(Activity::class.java).setup().get())
        adapter.settings = settings
        adapter.prepareSettings(MediationInfo(json))
        return adapter
    }

    fun <T : MediationAgent> listen(adapter: MediationAdapter, agent: T, events: MutableList<String>): T {
        agent.contextService = adapter.contextService
        agent.listener = { events += it }
        return agent
    }

    fun <T : MediationAgent> request(adapter: MediationAdapter, agent: T, events: MutableList<String>): T {
        return listen(adapter, agent, events).apply { requestAd() }
    }
}
