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
import configprovider.Provider
import app.player3.ApplicationData
import app.player3.RemoteConfigSettings
import app.player3.VacConfiguration
import fenbeto.CoreVideoFenbeToConfiguration
import fenbeto.CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration.DisplayAction
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.playback.quality.PlaybackConstraint
import provider.CoreVideoFenbeToConfigurationProvider
import java.util.EnumMap

/**
 * Assembles the full player SDK configuration from app config, feature flags and providers.
 */
internal class CoreVideoConfigurationProviderImpl(
    private val applicationInfo: DeviceIdentity,
    private val propositionInfo: BuildInfo,
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val playerNameProvider: PlayerNameProvider,
    private val playerAddonListProvider: ItemsSource,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val coreVideoFenbeToConfigurationProvider: CoreVideoFenbeToConfigurationProvider,
    private val clientInformationProvider: ClientInformationProvider
) : CoreVideoConfigurationProvider {

    override suspend fun getConfiguration(): Configuration {
        // Config is read once so every part of this configuration comes from the same snapshot.
        val configs = this.configs.get()
        return Configuration(
            streamSettings = createStreamSettings(configs),
            addonList = playerAddonListProvider.invoke(),
            advertisingStrategyProvider = createAdvertisingStrategyProvider(),
            analyticsConfiguration = configs.analyticsConfig().value(),
            clientInformation = clientInformationProvider.getClientInformation(),
            playerName = playerNameProvider.invoke(),
            deviceCapabilities = deviceCapabilitiesProvider.invoke(),
            addonsByPlaybackType = createAddonsByPlaybackType(),
            fenbeToConfiguration = createFenbeToConfiguration(coreVideoFenbeToConfigurationProvider.invoke()),
            drmVideoQualityConstraints = createDrmVideoQualityCaps(configs),
            remoteConfig = createRemoteConfig(configs),
            advertisingProxyConfiguration = createSsaiConfigurationProvider(configs),
            athenaAdsConfiguration = createNativeAdvertising(configs)
        ).apply {
            // Set after construction because sessionInfo is not a constructor argument.
            sessionInfo = createSessionInfo()
        }
    }

    private fun createStreamSettings(configs: AppConfig): AdBreakPolicyConfiguration = AdBreakPolicyConfiguration(
        thresholdInMillis = configs.playerConfig().adBreakThreshold(),
        durationInMillis = configs.playerConfig().adBreakDuration()
    )

    private fun createNativeAdvertising(configs: AppConfig): VacConfiguration? {
        // With the flag off, native advertising is null whatever endpoint is configured.
        if (!featureFlags.isEnabled(FeatureFlag2.NativeAdvertising)) return null

        // A null, empty or blank endpoint also yields null, so no configuration is built around an
        // unusable URL.
        return configs.nativeAdvertisingEndpoint()?.takeIf(String::isNotBlank)?.let { endpoint ->
            VacConfiguration(
                endpointUrl = endpoint,
                applicationName = playerNameProvider.invoke(),
                doubleBoxEnabled = featureFlags.isEnabled(FeatureFlag2.DoubleBoxEnabled)
            )
        }
    }

    private fun createSsaiConfigurationProvider(configs: AppConfig): SSAIConfigurationProvider =
        SsaiConfigurationProvider(
            configs.playerConfig().ssaiProxyHost(),
            configs.playerConfig().isVamProxyEnabled()
        )

    private fun createAdvertisingStrategyProvider(): AdvertisingStrategyProvider =
        StrategyProvider()

    private fun createDrmVideoQualityCaps(configs: AppConfig): List<PlaybackConstraint.DrmCapabilityPlaybackConstraint> {
        // With the flag off, or with no max resolution configured, no cap is applied and the list
        // is empty.
        if (!featureFlags.isEnabled(FeatureFlag2.DrmVideoQualityCap)) return emptyList()

        // Although named as a width, this value becomes the height limit below.
        val videoWidth = configs.playerConfig().drmVideoQualityCap().maxResolution()

        return videoWidth?.let {
            // One constraint: software DRM playback is capped at this height, e.g. 720 limits
            // software-secured streams to 720 lines.
            listOf(
                PlaybackConstraint.DrmCapabilityPlaybackConstraint(
                    securityLevelConstraint = PlaybackConstraint.DrmCapabilityPlaybackConstraint.DrmSecurityLevel.Software,
                    resolutionConstraint = PlaybackConstraint.ResolutionConstraint(
                        heightConstraint = it
                    )
                )
            )
        } ?: emptyList()
    }

    /**
     * Auto-play sessions get Adobe Media; main playback gets no extra addons. Other modes are left
     * out of the map.
     */
    private fun createAddonsByPlaybackType() = EnumMap<PlaybackMode, List<AddonName>>(PlaybackMode::class.java).apply {
        put(PlaybackMode.AUTO_PLAY, listOf(AddonName.AdobeMedia))
        put(PlaybackMode.MAIN, emptyList())
    }

    /**
     * Only the display record check is converted; the external display configuration is passed on
     * unchanged.
     */
    private fun createFenbeToConfiguration(fenbeTo: CoreVideoFenbeToConfiguration) = FenbeToConfiguration(
        createExternalDisplayConfiguration(fenbeTo.displayRecordCheck),
        fenbeTo.externalDisplayConfiguration
    )

    private fun createExternalDisplayConfiguration(configuration: CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration) = ExternalDisplayConfiguration(
        enabled = configuration.enabled,
        action = createExternalDisplayStrategy(configuration.action)
    )

    private fun createExternalDisplayStrategy(strategy: DisplayAction): ExternalDisplayAction {
        return when (strategy) {
            // Needs a new instance each call since KillSession is built, not a single object.
            DisplayAction.KillSessionAction -> ExternalDisplayAction.KillSession()
            is DisplayAction.LowerBitrateAction -> ExternalDisplayAction.LowerBitrate(strategy.bitrate)
        }
    }

    /**
     * Needs both a non-blank URL and the feature flag; otherwise remote config is null.
     */
    private fun createRemoteConfig(configs: AppConfig): RemoteConfigSettings? {
        val remoteConfig = configs.playerConfig().remoteConfigUrl()

        return if (!remoteConfig.isNullOrBlank() && featureFlags.isEnabled(FeatureFlag2.CoreVideoRemoteConfig)) {
            RemoteConfigSettings(
                baseUrl = remoteConfig
            )
        } else null
    }

    /**
     * The rank is passed as text, e.g. rank 3 becomes "3".
     */
    private fun createSessionInfo() = ApplicationData(
        propositionInfo.getStoreName(),
        applicationInfo.getTitle(),
        applicationInfo.getId(),
        applicationInfo.getRank().toString()
    )

    /**
     * A strategy provider that uses SSAI based advertisement on all playback types except downloads
     */
    private class StrategyProvider : AdvertisingStrategyProvider {
        // Downloads get no SSAI; every other playback type, including future ones, gets automatic
        // SSAI.
        override fun strategyForType(playbackType: PlaybackType): SsaiMode = when (playbackType) {
            PlaybackType.Download -> SsaiMode.None
            else -> SsaiMode.AutomaticSSAI
        }
    }

    /**
     * A basic automatic RalneTix configuration provider
     */
    private class SsaiConfigurationProvider(
        private val proxyHost: String?,
        private val enableVAMProxy: Boolean
    ) : SSAIConfigurationProvider {
        /**
         * Same RalneTix proxy setup for every playback type; proxyHost may be null.
         */
        override fun configurationForType(playbackType: PlaybackType): RalneTixConfig =
            RalneTixConfig.ProxyMode.AutomaticRalneTix(this.proxyHost, enableVAMProxy)
    }
}
