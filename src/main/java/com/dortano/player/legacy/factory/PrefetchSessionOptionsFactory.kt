package com.dortano.player.legacy.factory

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.firstAvailableCapping
import com.dortano.player.legacy.mapper.adaptiveBitrateStrategy
import com.dortano.player.legacy.mapper.captionType
import com.dortano.player.legacy.mapper.disabledFeatures
import com.dortano.player.legacy.mapper.experimentalFeatures
import com.dortano.player.legacy.mapper.mapBufferConfig
import com.dortano.player.legacy.mapper.maxVideoFormat
import com.dortano.player.legacy.mapper.toPlaybackType
import com.dortano.player.legacy.mapper.usesManifestManipulator
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetOptedOutSdksUseCase
import com.dortano.player.usecase.PlayerDurationUseCase
import com.dortano.player.usecase.SupportedColorSpacesUseCase
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import configs.Provider
import experiments.Experiences
import featureflags.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import mediaoptions.audioLanguageTags
import mediaoptions.subtitleLanguageTags
import session.Badging
import app.player3.BufferConfiguration
import app.player3.SessionOptions
import videoquality.getFirstAvailableBitrate

/**
 * Session retry rate limit comes from a duration use case; a null duration leaves retryRateLimit
 * unset.
 */
public class PrefetchSessionOptionsFactory(
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val mediaPreferences: MediaPreferencesRepository,
    private val getSupportedColorSpacesUseCase: SupportedColorSpacesUseCase,
    private val getSessionRetryRateLimitUseCase: PlayerDurationUseCase,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val getOptedOutSdksUseCase: GetOptedOutSdksUseCase,
    private val getBelnoVan: GetBelnoVan,
) : CoreSessionFactory {
    /**
     * Builds options for a prefetched session from remote config, feature flags, media preferences
     * and A/B experience; each call reads these sources again, so options reflect their state at
     * call time.
     */
    override suspend fun create(
        coreSessionItem: CoreSessionItem
    ): SessionOptions {
        val config = configs.get().getConfigResponse()
        val playbackType = coreSessionItem.playbackType
        // Preferences may be null; audio and subtitle languages then fall back to empty lists.
        val mediaPreference = mediaPreferences.getOptions()

        // Only the current emission of the cappings flow is read, so later capping changes do not
        // affect a session built here.
        val videoQualityCappings = observeVideoQualityCappingsUseCase().first()
        val videoQualityCapping = videoQualityCappings.firstAvailableCapping()

        // The mapped type drives the experimental constraints and buffer settings below, while the
        // unmapped type still decides caption type and platform linear DAI.
        val playbackTypeMapped = playbackType.toPlaybackType()

        val adaptiveBitrateStrategy = config.adaptiveBitrateStrategy()
        val disabledFeatures = config.disabledFeatures()
        val bitrateLimit = videoQualityCapping.getFirstAvailableBitrate()
        val optedOutSdks = getOptedOutSdksUseCase.execute()
        val cdnFrontedDai = featureFlags.isEnabled(FeatureFlag.CdnFrontedDAI)
        // firstOrNull lets a flow that completes without emitting still produce a session; badging
        // then carries null name and experiences.
        val badging = getBelnoVan().firstOrNull().mapMetadata()

        return SessionOptions(
            // Config
            startingBitRate = config.startingBitRate,
            // Features
            extremelyLowCapCompatibilityMode = featureFlags.isEnabled(FeatureFlag.EnableExtremelyLowCapMode),
            deriveAdInfoFromManifest = featureFlags.isEnabled(FeatureFlag.DeriveAdInfoFromManifest),
            optedOutSdks = optedOutSdks,
            maximumVideoFormat = featureFlags.maxVideoFormat(),
            // Session type
            experimentalPlaybackConstraints = config.experimentalFeatures(playbackTypeMapped),
            bufferConfiguration = BufferConfiguration.BufferConfigurationBuilder()
                .configure(playbackTypeMapped, config.bufferConfig.mapBufferConfig(playbackTypeMapped))
                .build(),
            captionType = playbackType.captionType(config.providerVariantId),
            // Language
            audioLanguages = mediaPreference?.audioLanguages?.audioLanguageTags() ?: emptyList(),
            subtitleLanguages = mediaPreference?.subtitleLanguages?.subtitleLanguageTags() ?: emptyList(),
            // Constraints
            fallbackManifestsEnabled = config.fallbackConfig.isEnabled,
            fallbackManifestTimeout = config.fallbackConfig.timeoutMs,
            retryRateLimit = getSessionRetryRateLimitUseCase()?.inWholeMilliseconds,
            usePlatformLinearDai = playbackType.usesManifestManipulator(featureFlags),
            adaptiveBitrateStrategy = adaptiveBitrateStrategy,
            disabledFeatures = disabledFeatures,
            bitrateLimit = bitrateLimit,
            // Metadata
            badging = badging,
            // Misc
            cdnDaiConfiguration = cdnFrontedDai,
            thumbnailConfiguration = ThumbnailConfiguration(enabled = true),
            // Hdr
            supportedColorSpaces = getSupportedColorSpacesUseCase(),
        )
    }

    /**
     * With no experience available, both name and experiences are null; a blank analytics name is
     * also treated as absent rather than passed through.
     */
    private fun Experiences?.mapMetadata() =
        Badging(
            name = this?.analytics?.experiments.takeIf { it.isNotNullOrBlank() },
            experiences = this?.experiments?.associate { it.target to it.name },
        )
}
