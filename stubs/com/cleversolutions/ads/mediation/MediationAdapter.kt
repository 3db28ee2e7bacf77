// Stand-in for the mediation SDK (the host): what it hands an adapter and what it calls on it.
package com.cleversolutions.ads.mediation

import android.app.Activity
import android.content.Context
import com.cleversolutions.ads.AdSize
import org.json.JSONObject
import kotlin.reflect.KClass

class ContextService(val activity: Activity) {
    val context: Context get() = activity
}

class MediationSettings(var debugMode: Boolean = false, var demoAdMode: Boolean = false)

class MediationInfo(private val json: String) {
    fun readSettings() = JSONObject(json)
}

abstract class MediationAdapter(val network: String) {
    lateinit var contextService: ContextService
    var settings = MediationSettings()
    val isDemoAdMode get() = settings.demoAdMode
    private var appId = ""

    /** The init result kept for the host: null while pending. */
    var initialized: Boolean? = null
        private set
    var initError = ""
        private set

    abstract fun getRequiredVersion(): String
    abstract fun getAdapterVersion(): String
    abstract fun getVersionAndVerify(): String
    open fun getVerifyError() = ""
    open fun getNetworkClass(): KClass<*>? = null
    open fun prepareSettings(info: MediationInfo) {}
    fun getAppID() = appId
    fun setAppID(id: String) {
        appId = id
    }

    fun onInitialized(success: Boolean, error: String) {
        initialized = success
        initError = error
    }

    open fun onDebugModeChanged(debug: Boolean) {}
    abstract fun initMain()
    open fun initBanner(info: MediationInfo, size: AdSize) = initBanner(info)
    open fun initBanner(info: MediationInfo): MediationBannerAgent = throw NotImplementedError()
    abstract fun initInterstitial(info: MediationInfo): MediationAgent
    abstract fun initRewarded(info: MediationInfo): MediationAgent
}
