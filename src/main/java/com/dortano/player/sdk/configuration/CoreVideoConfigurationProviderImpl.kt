/*
 * Assembles the player SDK Configuration on each getConfiguration call. It reads the app config
 * once and combines it with feature flags, injected providers and fixed choices. The native
 * advertising, remote config and DRM quality cap sections depend on a feature flag being enabled
 * and on the config supplying a value; otherwise they become null or an empty list. The two nested
 * classes return automatic SSAI for every playback type except downloads, and one proxy setup for
 * all types. applicationData is attached after the Configuration is built.
 */
package com.dortano.player.sdk.configuration

import adbreak.policy.AdBreakPolicyConfiguration
import app.downloads.source.ItemsSource
import ads.model.RalneTixConfig
import ads.model.SsaiMode
import appconfig.AppConfig
import app.appinfo.BuildInfo
import app.appinfo.DeviceIdentity
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAction
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import provider.Provider
import app.player3.ApplicationData
import app.player3.RemoteConfigSettings
import app.player3.VacConfiguration
import fenbeto.CoreVideoFenbeToConfiguration
import fenbeto.CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration.DisplayAction
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.playback.quality.PlaybackConstraint
import provider.Supplier
import java.util.EnumMap

internal class CoreVideoConfigurationProviderImpl(
    private val applicationInfo: DeviceIdentity,
    private val propositionInfo: BuildInfo,
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val playerNameProvider: ValueProvider,
    private val playerAddonListProvider: ItemsSource,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val coreVideoFenbeToConfigurationProvider: Supplier,
    private val clientInformationProvider: ClientInformationProvider
) : CoreVideoConfigurationProvider {

    override suspend fun getConfiguration(): Configuration {
        // One config snapshot is fetched and handed to every builder below, so the sections are
        // all built from the same values.
        val configs = this.configs.get()
        // The player name provider is called here and again inside createNativeAdvertising, so one
        // build calls it twice when native advertising is produced.
        return Configuration(
            adBreakPolicyConfiguration = createStreamSettings(configs),
            addonConfigurations = playerAddonListProvider.loadItems(),
            advertisingStrategyProvider = createAdvertisingStrategyProvider(),
            analyticsEventsSamplingMilliseconds = configs.analyticsConfig().value(),
            clientInformation = clientInformationProvider.getClientInformation(),
            clientName = playerNameProvider.invoke(),
            deviceCapabilities = deviceCapabilitiesProvider.invoke(),
            playerExperiencesOptOuts = createAddonsByPlaybackType(),
            fenbeToConfiguration = createFenbeToConfiguration(coreVideoFenbeToConfigurationProvider.invoke()),
            drmCapabilityPlaybackConstraint = createDrmVideoQualityCaps(configs),
            remoteConfigSettings = createRemoteConfig(configs),
            ssaiConfigurationProvider = createSsaiConfigurationProvider(configs),
            vacConfiguration = createNativeAdvertising(configs)
        ).apply {
            // Set after construction because applicationData is not a constructor argument.
            applicationData = createSessionInfo()
        }
    }

    /**
     * The ad break threshold is in seconds, as the target parameter name says, and both values
     * come from the player section of the config.
     */
    private fun createStreamSettings(configs: AppConfig): AdBreakPolicyConfiguration = AdBreakPolicyConfiguration(
        contentPlaybackThresholdInSeconds = configs.playerConfig().adBreakThreshold(),
        ignoreWatchedFlag = configs.playerConfig().ignoreWatchedAdBreaks()
    )

    private fun createNativeAdvertising(configs: AppConfig): VacConfiguration? {
        // When the flag is off, this returns before the endpoint is read. For example, with the
        // flag on and an endpoint of "   ", takeIf drops the blank value and the result is still
        // null.
        if (!featureFlags.isEnabled(FeatureFlag2.NativeAdvertising)) return null

        return configs.nativeAdvertisingEndpoint()?.takeIf(String::isNotBlank)?.let { endpoint ->
            VacConfiguration(
                baseUrl = endpoint,
                playerName = playerNameProvider.invoke(),
                isDoubleBoxEnabled = featureFlags.isEnabled(FeatureFlag2.DoubleBoxEnabled)
            )
        }
    }

    /**
     * The host and the VAM proxy flag are read once per build and fixed inside the provider for
     * every later playback type query.
     */
    private fun createSsaiConfigurationProvider(configs: AppConfig): SSAIConfigurationProvider =
        SsaiConfigurationProvider(
            configs.playerConfig().ssaiProxyHost(),
            configs.playerConfig().isVamProxyEnabled()
        )

    private fun createAdvertisingStrategyProvider(): AdvertisingStrategyProvider =
        StrategyProvider()

    private fun createDrmVideoQualityCaps(configs: AppConfig): List<PlaybackConstraint.DrmCapabilityPlaybackConstraint> {
        // A disabled flag or a null cap value both produce an empty list, never null.
        if (!featureFlags.isEnabled(FeatureFlag2.DrmVideoQualityCap)) return emptyList()

        val videoWidth = configs.playerConfig().drmVideoQualityCap().maxResolution()

        // The cap value is passed as heightPixels to one software-DRM constraint. For example, a
        // cap of 720 yields a single constraint limiting software DRM playback to 720 pixels high.
        return videoWidth?.let {
            listOf(
                PlaybackConstraint.DrmCapabilityPlaybackConstraint(
                    drmSecurityLevel = PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel.Software,
                    playbackConstraint = PlaybackConstraint.ResolutionConstraint(
                        heightPixels = it
                    )
                )
            )
        } ?: emptyList()
    }

    /**
     * AUTO_PLAY opts out of AdobeMedia and MAIN opts out of nothing. Any other PlaybackMode is
     * left out of the map entirely.
     */
    private fun createAddonsByPlaybackType() = EnumMap<PlaybackMode, List<AddonName>>(PlaybackMode::class.java).apply {
        put(PlaybackMode.AUTO_PLAY, listOf(AddonName.AdobeMedia))
        put(PlaybackMode.MAIN, emptyList())
    }

    /**
     * Only the external display configuration is converted; the display record check is passed on
     * unchanged.
     */
    private fun createFenbeToConfiguration(fenbeTo: CoreVideoFenbeToConfiguration) = FenbeToConfiguration(
        createExternalDisplayConfiguration(fenbeTo.externalDisplayConfiguration),
        fenbeTo.displayRecordCheck
    )

    private fun createExternalDisplayConfiguration(configuration: CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration) = ExternalDisplayConfiguration(
        enabled = configuration.enabled,
        action = createExternalDisplayStrategy(configuration.action)
    )

    private fun createExternalDisplayStrategy(strategy: DisplayAction): ExternalDisplayAction {
        return when (strategy) {
            // KillSession is matched by equality and LowerBitrate by type check. The LowerBitrate
            // branch carries its bits-per-second limit across, and a new DisplayAction subtype
            // will not compile until it is handled here.
            DisplayAction.KillSession -> ExternalDisplayAction.KillSession()
            is DisplayAction.LowerBitrate -> ExternalDisplayAction.LowerBitrate(strategy.maximumBitrateUponDetectionBps)
        }
    }

    private fun createRemoteConfig(configs: AppConfig): RemoteConfigSettings? {
        val remoteConfig = configs.playerConfig().remoteConfigUrl()

        // Both a non-blank URL and the enabled flag are required; the URL is used unchanged as the
        // hostname.
        return if (!remoteConfig.isNullOrBlank() && featureFlags.isEnabled(FeatureFlag2.CoreVideoRemoteConfig)) {
            RemoteConfigSettings(
                hostname = remoteConfig
            )
        } else null
    }

    /**
     * Arguments are positional, in this order: store name, title, id, then rank converted to a
     * string.
     */
    private fun createSessionInfo() = ApplicationData(
        propositionInfo.storeName,
        applicationInfo.title,
        applicationInfo.id,
        applicationInfo.rank.toString()
    )

    /**
     * A strategy provider that uses SSAI based advertisement on all playback types except downloads
     */
    private class StrategyProvider : AdvertisingStrategyProvider {
        // Because of the else branch, every type other than Download, including any added later,
        // gets automatic SSAI.
        override fun strategyForType(playbackType: PlaybackType): SsaiMode = when (playbackType) {
            PlaybackType.Download -> SsaiMode.None
            else -> SsaiMode.AutomaticSSAI
        }
    }

    /**
     * A basic automatic RalneTix configuration provider
     */
    private class SsaiConfigurationProvider(
        private val proxyHost: String,
        private val enableVAMProxy: Boolean
    ) : SSAIConfigurationProvider {
        /**
         * Same RalneTix proxy setup for every playback type; proxyHost may be empty.
         */
        override fun configurationForType(playbackType: PlaybackType): RalneTixConfig =
            RalneTixConfig.ProxyMode.AutomaticRalneTix(this.proxyHost, enableVAMProxy)
    }
}
