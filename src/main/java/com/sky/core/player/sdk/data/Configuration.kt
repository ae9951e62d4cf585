/*
 * Holds the player SDK's client settings, each with a default, and turns them into the advertising
 * and addon configurations the rest of the SDK consumes. createAddonFactoryConfiguration builds
 * its AdvertisingConfiguration through createAdvertisingConfiguration, which falls back to the
 * built-in strategy from createAdvertisingStrategyProvider when no provider was supplied.
 * applicationData is the only mutable state; it must be assigned after construction and before
 * equals or hashCode run. Equality and hashing are hand-written over the constructor settings plus
 * applicationData, while toString leaves applicationData out.
 */
package com.sky.core.player.sdk.data

import adbreak.policy.AdBreakPolicyConfiguration
import addon.ads.AddonFactory2
import ads.model.SsaiMode
import android.content.Context
import app.playback.quality.PlaybackConstraint
import app.player3.ApplicationData
import app.player3.ClientInformation
import app.player3.LoggingConfiguration
import app.player3.Marker
import app.player3.RemoteConfigSettings
import app.player3.VacConfiguration
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.common.PlaybackFlag
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.util.NetworkMonitor
import java.util.EnumMap
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import okhttp3.OkHttpClient

/**
 * With defaults, bufferingLimitInMilliseconds is 60000 (one minute),
 * analyticsEventsSamplingMilliseconds is 20000, and every nullable collaborator starts as null.
 */
class Configuration constructor(
    private val clientInformation: ClientInformation,
    val drmSecurityLevelMode: PlaybackFlag = PlaybackFlag.INTERNAL_ALLOWLIST,
    val deviceCapabilities: String? = null,
    private val clientName: String = "android-cvsdk",
    val bufferingLimitInMilliseconds: Long = 1.minutes.inWholeMilliseconds,
    val okHttpClient: OkHttpClient? = null,
    val networkMonitorProvider: (Context.() -> NetworkMonitor)? = null,
    private val eventBoundaryConfiguration: EventBoundaryConfiguration? = null,
    val vacConfiguration: VacConfiguration? = null,
    val ssaiConfigurationProvider: SSAIConfigurationProvider? = null,
    val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null,
    val remoteConfigSettings: RemoteConfigSettings? = null,
    private val advertisingStrategyProvider: AdvertisingStrategyProvider? = null,
    playerControllerManagerConfig: PlayerControllerManager.Config? = null,
    val loggingConfiguration: LoggingConfiguration = LoggingConfiguration(),
    val analyticsEventsSamplingMilliseconds: Long = defaultTimeout.inWholeMilliseconds,
    private val fenbeToConfiguration: FenbeToConfiguration = FenbeToConfiguration(
        ExternalDisplayConfiguration(true),
        true,
    ),
    val drmCapabilityPlaybackConstraint: List<PlaybackConstraint.DrmCapabilityPlaybackConstraint> = emptyList(),
    private val addonConfigurations: List<AddonFactory2> = emptyList(),
    private val playerExperiencesOptOuts: EnumMap<PlaybackMode, List<AddonName>> =
        EnumMap<PlaybackMode, List<AddonName>>(PlaybackMode::class.java).apply {
            // Kotlin evaluates default expressions on every constructor call, so each instance
            // gets its own map; by default only AUTO_PLAY has an entry, opting out of AdobeMedia.
            put(PlaybackMode.AUTO_PLAY, listOf(AddonName.AdobeMedia))
        },
    megResponse: Marker? = null,
) {
    companion object {
        /**
         * Used as the default for analyticsEventsSamplingMilliseconds: 20 seconds gives 20000 ms.
         */
        private val defaultTimeout = 20.seconds
    }

    // Always null; the constructor argument is not kept.
    val megResponse: Marker?
        get() = null

    // Always null; the constructor argument is not kept.
    val playerControllerManagerConfig: PlayerControllerManager.Config?
        get() {
            return null
        }

    // Set by the caller after construction; reading it before that throws IllegalStateException,
    // and equals and hashCode both read it.
    var applicationData: ApplicationData by Delegates.notNull()

    // Builds the advertising settings: vacUrl is null when no VacConfiguration was given, and a
    // supplied strategy provider wins over the built-in one.
    fun createAdvertisingConfiguration(preferredMediaType: String): AdvertisingConfiguration {
        return AdvertisingConfiguration(
            vacUrl = vacConfiguration?.baseUrl,
            preferredMediaType = preferredMediaType,
            strategyProvider = advertisingStrategyProvider ?: createAdvertisingStrategyProvider(),
            ssaiConfigurationProvider = ssaiConfigurationProvider,
            adBreakPolicyConfiguration = adBreakPolicyConfiguration,
        )
    }

    // Each call creates a new provider object, which reads ssaiConfigurationProvider from this
    // instance; since that is a val, the choice is fixed for the instance's lifetime.
    fun createAdvertisingStrategyProvider(): AdvertisingStrategyProvider {
        return object : AdvertisingStrategyProvider {

            override fun strategyForType(playbackType: PlaybackType): SsaiMode {
                // The when has no else branch, so adding a PlaybackType value breaks compilation
                // until it is handled here.
                return when (playbackType) {
                    // Every type except Download gets automatic SSAI only when an SSAI
                    // configuration provider exists; e.g. VOD with a provider gives AutomaticSSAI,
                    // without one gives None.
                    PlaybackType.Linear,
                    PlaybackType.SingleLiveEvent,
                    PlaybackType.FullEventReplay,
                    PlaybackType.VOD,
                    PlaybackType.Preview,
                    PlaybackType.Clip,
                    PlaybackType.VerticalClip,
                    -> if (ssaiConfigurationProvider != null) SsaiMode.AutomaticSSAI else SsaiMode.None

                    // Downloads get no SSAI whatever providers are set.
                    PlaybackType.Download -> SsaiMode.None
                }
            }
        }
    }

    // Compares the same fields that hashCode mixes, so equal instances hash alike; unless both
    // references are the same object, applicationData must be assigned on both sides or this
    // throws.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Configuration) return false

        if (clientInformation != other.clientInformation) return false
        if (drmSecurityLevelMode != other.drmSecurityLevelMode) return false
        if (deviceCapabilities != other.deviceCapabilities) return false
        if (clientName != other.clientName) return false
        if (bufferingLimitInMilliseconds != other.bufferingLimitInMilliseconds) return false
        if (okHttpClient != other.okHttpClient) return false
        if (networkMonitorProvider != other.networkMonitorProvider) return false
        if (eventBoundaryConfiguration != other.eventBoundaryConfiguration) return false
        if (vacConfiguration != other.vacConfiguration) return false
        if (ssaiConfigurationProvider != other.ssaiConfigurationProvider) return false
        if (adBreakPolicyConfiguration != other.adBreakPolicyConfiguration) return false
        if (remoteConfigSettings != other.remoteConfigSettings) return false
        // Compares the supplied provider, not the built-in fallback, so two instances without one
        // match here even though createAdvertisingStrategyProvider would hand them distinct
        // objects.
        if (advertisingStrategyProvider != other.advertisingStrategyProvider) return false
        if (playerControllerManagerConfig != other.playerControllerManagerConfig) return false
        if (loggingConfiguration != other.loggingConfiguration) return false
        if (analyticsEventsSamplingMilliseconds != other.analyticsEventsSamplingMilliseconds) return false
        if (fenbeToConfiguration != other.fenbeToConfiguration) return false
        if (applicationData != other.applicationData) return false
        if (drmCapabilityPlaybackConstraint != other.drmCapabilityPlaybackConstraint) return false
        if (addonConfigurations != other.addonConfigurations) return false
        if (playerExperiencesOptOuts != other.playerExperiencesOptOuts) return false
        return megResponse == other.megResponse
    }

    // Folds the fields in the same order as equals with the 31 multiplier, nulls adding 0; e.g. a
    // running result of 2 and a field hash of 5 give 31*2+5 = 67, and Int overflow simply wraps.
    override fun hashCode(): Int {
        var result = clientInformation.hashCode()
        result = 31 * result + drmSecurityLevelMode.hashCode()
        result = 31 * result + (deviceCapabilities?.hashCode() ?: 0)
        result = 31 * result + clientName.hashCode()
        result = 31 * result + bufferingLimitInMilliseconds.hashCode()
        result = 31 * result + (okHttpClient?.hashCode() ?: 0)
        result = 31 * result + (networkMonitorProvider?.hashCode() ?: 0)
        result = 31 * result + (eventBoundaryConfiguration?.hashCode() ?: 0)
        result = 31 * result + (vacConfiguration?.hashCode() ?: 0)
        result = 31 * result + (ssaiConfigurationProvider?.hashCode() ?: 0)
        result = 31 * result + (adBreakPolicyConfiguration?.hashCode() ?: 0)
        result = 31 * result + (remoteConfigSettings?.hashCode() ?: 0)
        result = 31 * result + (advertisingStrategyProvider?.hashCode() ?: 0)
        result = 31 * result + (playerControllerManagerConfig?.hashCode() ?: 0)
        result = 31 * result + loggingConfiguration.hashCode()
        result = 31 * result + analyticsEventsSamplingMilliseconds.hashCode()
        result = 31 * result + fenbeToConfiguration.hashCode()
        result = 31 * result + applicationData.hashCode()
        result = 31 * result + drmCapabilityPlaybackConstraint.hashCode()
        result = 31 * result + addonConfigurations.hashCode()
        result = 31 * result + playerExperiencesOptOuts.hashCode()
        result = 31 * result + (megResponse?.hashCode() ?: 0)
        return result
    }

    // App identity comes from clientInformation: territory becomes the brand, the proposition's
    // value the player service and its converted form the proposition, with clientName
    // ("android-cvsdk" unless overridden) as the app name.
    fun createAddonFactoryConfiguration(isDebug: Boolean, preferredMediaType: String) = AddonFactoryConfiguration(
        advertisingConfiguration = createAdvertisingConfiguration(preferredMediaType),
        appConfiguration = AppConfiguration(
            isDebug = isDebug,
            appName = this.clientName,
            brand = clientInformation.territory,
            playerService = clientInformation.proposition.value,
            proposition = clientInformation.proposition.toAppConfiguration(),
        ),
        fenbeToConfiguration = fenbeToConfiguration,
        eventBoundaryConfiguration = this.eventBoundaryConfiguration,
        addonConfigurations = addonConfigurations,
        playerExperienceOptOuts = playerExperiencesOptOuts,
    )

    // Leaves out applicationData, so unlike equals and hashCode it can be called before that
    // property is assigned.
    override fun toString(): String {
        return "Configuration(clientInformation=$clientInformation, drmSecurityLevelMode=$drmSecurityLevelMode, deviceCapabilities=$deviceCapabilities, clientName=$clientName, bufferingLimitInMilliseconds=$bufferingLimitInMilliseconds, okHttpClient=$okHttpClient, networkMonitorProvider=$networkMonitorProvider, eventBoundaryConfiguration=$eventBoundaryConfiguration, vacConfiguration=$vacConfiguration, ssaiConfigurationProvider=$ssaiConfigurationProvider, adBreakPolicyConfiguration=$adBreakPolicyConfiguration, remoteConfigSettings=$remoteConfigSettings, advertisingStrategyProvider=$advertisingStrategyProvider, playerControllerManagerConfig=$playerControllerManagerConfig, loggingConfiguration=$loggingConfiguration, analyticsEventsSamplingMilliseconds=$analyticsEventsSamplingMilliseconds, fenbeToConfiguration=$fenbeToConfiguration, drmCapabilityPlaybackConstraint=$drmCapabilityPlaybackConstraint, addonConfigurations=$addonConfigurations, playerExperiencesOptOuts=$playerExperiencesOptOuts, megResponse=$megResponse)"
    }

    /** A/B testing request headers from configuration; none are configured yet (HeaderMerger). */
    val abTestingHeaders: Map<String, String>? = null
}
