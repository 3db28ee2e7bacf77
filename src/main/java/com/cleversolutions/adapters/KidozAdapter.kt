/*
 * Connects the Kidoz SDK to the mediation layer. prepareSettings reads the app ID and token from
 * the mediation settings, and getVerifyError checks them. initMain sets logging, registers this
 * object on the default EventBus, and then either reports success at once or starts SDK
 * initialization. The outcome of that initialization arrives later through onHandleEvent, and both
 * result paths end in onInitialized. Rewarded and interstitial ads share one fullscreen agent
 * class that is told its ad kind, and banners are offered only for sizes of at least 320x50.
 */
package com.cleversolutions.adapters

import com.cleversolutions.adapters.kidoz.KidozBannerAgent
import com.cleversolutions.adapters.kidoz.KidozFullscreenAgent
import com.cleversolutions.adapters.kidoz.KidozLog
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.kidoz.sdk.api.KidozSDK
import com.kidoz.sdk.api.a_2.a_3
import com.kidoz.sdk.api.general.d
import com.kidoz.sdk.api.interfaces.a_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("unused")
class KidozAdapter : MediationAdapter("Kidoz"), a_2 {

    private var appToken = ""

    override fun getRequiredVersion() = ""

    override fun getAdapterVersion() = "8.9.7.0"

    override fun getVersionAndVerify(): String {
        return KidozSDK.getSDKVersion()
    }

    override fun getVerifyError(): String {
        if (getAppID().isEmpty()) return "App Id is empty"
        // The token must be 1 to 48 characters long, so a 49-character token is rejected here
        // before the ID format is checked.
        if (appToken.isEmpty() || appToken.length > 48) return "App Token must have 1-48 size"
        return try {
            // The ID must parse as a Long: "12345" returns an empty string, meaning no error,
            // while "12a" falls into the catch.
            getAppID().toLong()
            ""
        } catch (ignored: NumberFormatException) {
            "App Id must be an integer"
        }
    }

    override fun prepareSettings(info: MediationInfo) {
        // Settings are read only while either value is missing; when both are present, the values
        // already held are kept.
        if (getAppID().isEmpty() || appToken.isEmpty()) {
            info.readSettings().apply {
                setAppID(optString("AppID", ""))
                appToken = optString("Token", "")
            }
        }
    }

    override fun onInitSuccess() {
        onInitialized(true, "")
    }

    override fun onInitError(error: String) {
        onInitialized(false, error)
    }

    // Kidoz EventBus Listener
    @Subscribe
    fun onHandleEvent(event: d) {
        // Event codes: 1 - initialized, 2 - no server result, 3 - validation exception
        when (event.b()) {
            1 -> onInitSuccess()
            2 -> onInitError("No server result")
            3 -> onInitError("Validation exception")
        }
    }

    override fun onDebugModeChanged(debug: Boolean) {
        com.kidoz.sdk.api.general.utils.a_2.a(debug)
        KidozLog.debugMode = debug
        KidozSDK.setLoggingEnabled(debug)
    }

    override fun initMain() {
        val activity = contextService.activity
        onDebugModeChanged(settings.debugMode)
        // Registration comes before initialize so that the SDK's result events can reach
        // onHandleEvent.
        EventBus.getDefault().register(this)
        // An SDK that is already initialised is reported as success directly instead of being
        // initialized again.
        if (KidozSDK.isInitialised()) {
            onInitSuccess()
        } else {
            KidozSDK.initialize(activity, getAppID(), appToken)
        }
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        return KidozFullscreenAgent(a_3.REWARDED_VIDEO)
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        return KidozFullscreenAgent(a_3.INTERSTITIAL)
    }

    override fun initBanner(info: MediationInfo, size: AdSize): MediationBannerAgent {
        // A 300x250 request throws because its width is below 320, while 320x50 and 728x90 pass.
        if (size.height < 50 || size.width < 320) throw NotImplementedError()
        return KidozBannerAgent()
    }
}
