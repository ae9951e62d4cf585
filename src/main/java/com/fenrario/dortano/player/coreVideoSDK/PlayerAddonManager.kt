/*
 * Wraps the SDK's AddonManager for one playback. It builds the manager at construction from the
 * Context, the SDK Configuration and the load data, and registers itself as the manager's
 * delegate. It then relays ad lifecycle events and seek queries to that manager. Most callbacks
 * the manager makes back into this delegate have empty bodies, so warnings, addon errors, boundary
 * events and requested actions are dropped. Because addonManager is a var, assigning a new manager
 * redirects every later forward to it.
 */
package com.fenrario.dortano.player.coreVideoSDK

import E4.x_2

import H3.g_2

import Z.B_2

import android.content.Context
import android.view.ViewGroup

import com.fenrario.dortano.R
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.sky.core.player.addon.common.AddonManagerAction
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.data.AdvertisingViews
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.error.AdBreakRequestError
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.EventData

/**
 * context and configuration are read only while the manager is built. loadData supplies the device
 * ID.
 */
class PlayerAddonManager(
    private val context: Context,
    private val configuration: Configuration,
    private val loadData: CTVNativeLoadData
) : AddonManagerDelegate {

    companion object {
        private const val PLAYER_NAME = "HelioPlayer"
        private const val DEVICE_LANG = "en_US"
        private const val TAG = "PlayerAddonManager"
    }

    /**
     * This is created while the object is still being constructed, and it passes `this` as the
     * delegate, so the manager holds a reference before construction finishes. Both builder
     * methods run here. The profile and persona maps pair the Freewheel IDs with fixed strings.
     * The device ID is null when loadData has no DRM configuration, and the token provider always
     * returns null.
     */
    var addonManager: AddonManager = AddonManagerFactory.create(
        deviceContext = getDeviceContext(),
        addonConfig = getAddonFactoryConfiguration(),
        secondaryProfileIdMap = mapOf(Pair(ObfuscatedProfileId.Freewheel, "freewheel-profile-id")),
        add4PersonaMap = mapOf(Pair(ObfuscatedPersonaId.Freewheel, "freewheel-persona")),
        deviceId = loadData.drmConfiguration?.deviceId,
        addonManagerDelegate = this,
        addonTokenProvider = object : AddonTokenProvider {
            override suspend fun getToken(): String? {
                return null
            }
        },
        reportingOnly = false
    )

    /**
     * The app name comes from resources and the region from the client territory. External
     * playback is enabled with the Chromecast UI hidden, and no elementa or telemetry
     * configuration is supplied.
     */
    private fun getAddonFactoryConfiguration(): AddonFactoryConfiguration {
        val appConfiguration = AppConfiguration(
            applicationName = context.getString(R.string.pcd_app_name),
            deviceRegion = configuration.clientInformation.territory,
            isFireTV = false,
            proposition = AppConfiguration.Proposition.Peacock
        )
        val fenbeToConfiguration = FenbeToConfiguration(
            ExternalDisplayConfiguration(showChromecastUI = false),
            shouldEnableExternalPlayback = true
        )
        return AddonFactoryConfiguration(
            elementaAddonConfiguration = null,
            appConfiguration = appConfiguration,
            fenbeToConfiguration = fenbeToConfiguration,
            telemetryConfiguration = null,
            overlaysViewHolder = x_2.a
        )
    }

    /**
     * The user agent is whatever B_2.C returns for the context and app name. The app name is
     * reused as the device type, and addons are flagged as disabled.
     */
    private fun getDeviceContext(): DeviceContextImpl {
        val userAgent = B_2.C(context, context.getString(R.string.pcd_app_name))
        return DeviceContextImpl(
            context = context,
            userAgent = userAgent,
            hermesVersion = "6.11.200",
            playerName = PLAYER_NAME,
            playerVersion = "6.11.200",
            deviceType = context.getString(R.string.pcd_app_name),
            deepLinkVersion = "6.11.200",
            packageName = "com.fenrario.peacockfiretv",
            packageVersionCode = "230611200",
            deviceLang = DEVICE_LANG,
            addonsEnabled = false
        )
    }

    override fun onVamSuccess(videoAdsConfigurationResponse: VideoAdsConfigurationResponse) {
        //Not implemented
    }

    override fun notifyWarning(code: String, message: String) {
        //Not implemented
    }

    override fun onAddonError(error: Throwable) {
        //Not implemented
    }

    override fun onBoundaryEventDetected(eventData: EventData, containsMandatoryPinEvents: Boolean) {
        //Not implemented
    }

    override fun onWatermarkEvent(attributes: Map<String?, Any>) {
        //Not implemented
    }

    override fun performAction(addonManagerAction: AddonManagerAction) {
        //Not implemented
    }

    override fun provideContentFrameView(): ViewGroup? {
        //Always return null
        return null
    }

    /**
     * Returns a new AdvertisingViews built with its default constructor on every call.
     */
    override fun provideAdvertisingViews(): AdvertisingViews {
        return AdvertisingViews()
    }

    override fun onSSAISessionReleased() {
        //Not implemented
    }

    override fun onAdFailoverReason(code: String, message: String) {
        //Not implemented
    }

    override fun onEventBoundaryError() {
        //Not implemented
    }

    /**
     * Returns what the manager's getEnforcedBreaksForSeeking gives for the range seekStartMs to
     * positionInMs, with the current position treated as the seek's end. For example, a seek from
     * 60000 to 300000 ms queries that span, and adBreaks is passed through unchanged.
     */
    fun getEnforcedBreaks(seekStartMs: Long, positionInMs: Long, adBreaks: List<AdBreakData>): List<AdBreakData> {
        return addonManager.getEnforcedBreaksForSeeking(
            seekStartMs = seekStartMs,
            seekEndMs = positionInMs,
            adBreaks = adBreaks
        )
    }

    /**
     * The ad lifecycle overrides from here relay their arguments unchanged to the matching
     * AddonManager method, with no filtering or local state. The expression-bodied ones return
     * whatever the manager returns.
     */
    override fun onAdBreakStarted(adBreak: AdBreakData) =
        addonManager.onAdBreakStarted(adBreak)

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) =
        addonManager.onAdStarted(adData = adData, adBreak = adBreak)

    /**
     * adPosition and adBreakPosition go to the manager as adPositionMs and adBreakPositionMs with
     * no unit conversion.
     */
    override fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: AdData, adBreak: AdBreakData) {
        addonManager.onAdPositionUpdate(adPositionMs = adPosition, adBreakPositionMs = adBreakPosition, adData = adData, adBreak = adBreak)
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) =
        addonManager.onAdEnded(adData = adData, adBreak = adBreak)

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) =
        addonManager.onAdSkipped(adData = adData, adBreak = adBreak)

    override fun onAdBreakEnded(adBreak: AdBreakData) =
        addonManager.onAdBreakEnded(adBreak = adBreak)

    /**
     * The g_2 error is passed on unchanged, and the nullable adData is forwarded as is.
     */
    override fun onAdError(error: g_2, adData: AdData?, adBreak: AdBreakData) =
        addonManager.onAdError(error = error, adData = adData, adBreak = adBreak)

    /**
     * Unlike onAdError, a failed ad-break request reported here goes nowhere.
     */
    override fun onVamError(adBreakRequestError: AdBreakRequestError) {
        //Not implemented
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        addonManager.onAdBreakDataReceived(adBreaks = adBreaks)
    }

    /**
     * This and the two methods below are not delegate overrides. They are public methods that
     * relay non-linear ad events to the manager.
     */
    fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        addonManager.onNonLinearAdEnded(nonLinearAdData = nonLinearAdData)
    }

    fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        addonManager.onNonLinearAdShown(nonLinearAdData = nonLinearAdData)
    }

    fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        addonManager.onNonLinearAdStarted(nonLinearAdData = nonLinearAdData)
    }
}
