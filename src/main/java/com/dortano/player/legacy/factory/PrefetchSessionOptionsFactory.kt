/*
 * Builds the player SessionOptions used to prefetch a CoreSessionItem. It combines the remote
 * session config, feature flags, stored media preferences, the current video quality cappings,
 * opted-out SDKs, the retry rate limit, supported color spaces and experiment metadata. The class
 * keeps no state between calls, so each create call reads fresh values. Mapper extensions turn the
 * config and the item's playback type into player types.
 */
package com.dortano.player.legacy.factory

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.firstAvailableCapping
import com.dortano.player.legacy.mapper.toAdaptiveBitrateStrategy
import com.dortano.player.legacy.mapper.toPreferredSubtitleFormat
import com.dortano.player.legacy.mapper.toExperimentalFeatures
import com.dortano.player.legacy.mapper.toBufferDurationSeconds
import com.dortano.player.legacy.mapper.toMaxVideoFormat
import com.dortano.player.legacy.mapper.toPlaybackType
import com.dortano.player.legacy.mapper.shouldEnableManifestManipulator
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetOptedOutSdksUseCase
import com.dortano.player.usecase.PlayerDurationUseCase
import com.dortano.player.usecase.SupportedColorSpacesUseCase
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import config.ConfigProvider
import galnelor.BelnoVan
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import app.media.preferences.audioLanguageTags
import app.media.preferences.subtitleLanguageTags
import app.player3.Experimentation
import app.player3.BufferConfiguration
import app.player3.SessionOptions
import videoquality.toBitrateLimit

internal class PrefetchSessionOptionsFactory(
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val mediaPreferences: MediaPreferencesRepository,
    private val getSupportedColorSpacesUseCase: SupportedColorSpacesUseCase,
    private val getSessionRetryRateLimitUseCase: PlayerDurationUseCase,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val getOptedOutSdksUseCase: GetOptedOutSdksUseCase,
    private val getBelnoVan: GetBelnoVan,
) : CoreSessionFactory {
    override suspend fun create(
        coreSessionItem: CoreSessionItem
    ): SessionOptions {
        // The config is read once per call, so every config-derived option comes from the same
        // snapshot.
        val config = configs.get().sessionConfig
        val playbackType = coreSessionItem.playbackType
        // The preferences may be null; the language lists then fall back to empty lists.
        val mediaPreference = mediaPreferences.getOptions()

        // first() suspends until the cappings flow emits once. It throws if the flow completes
        // without a value, unlike the firstOrNull used for experiment data.
        val videoQualityCappings = observeVideoQualityCappingsUseCase().first()
        val videoQualityCapping = videoQualityCappings.firstAvailableCapping()

        // The mapped type drives the experimental features and the buffer configuration. The raw
        // playbackType still picks the subtitle format and the manifest manipulator flag.
        val playbackTypeMapped = playbackType.toPlaybackType()

        val adaptiveBitrateStrategy = config.toAdaptiveBitrateStrategy()
        val bitrateLimit = videoQualityCapping.toBitrateLimit()
        val optedOutSdks = getOptedOutSdksUseCase.execute()
        val cdnFrontedDai = featureFlags.isEnabled(FeatureFlag.CdnFrontedDAI)
        // If the flow completes without emitting, the result is null, and mapMetadata handles that
        // case.
        val badging = getBelnoVan().firstOrNull().mapMetadata()

        // The buffer duration mapper returns seconds, which are converted to milliseconds (30
        // becomes 30000). A null duration stays null when passed to configure. The retry rate
        // limit is likewise null when the use case returns no duration.
        return SessionOptions(
            // Config
            startingBitRate = config.startingBitRate,
            // Features
            deriveAdInfoFromManifest = featureFlags.isEnabled(FeatureFlag.DeriveAdInfoFromManifest),
            optedOutSdks = optedOutSdks,
            maxVideoFormat = featureFlags.toMaxVideoFormat(),
            // Session type
            experimentalFeatures = config.toExperimentalFeatures(playbackTypeMapped),
            bufferConfiguration = BufferConfiguration.BufferConfigurationBuilder()
                .configure(playbackTypeMapped, config.bufferSettings.toBufferDurationSeconds(playbackTypeMapped)?.times(1000))
                .build(),
            preferredSubtitleFormatType = playbackType.toPreferredSubtitleFormat(config.captionSettings),
            // Language
            preferredAudioLang = mediaPreference?.audioLanguages?.audioLanguageTags() ?: emptyList(),
            preferredSubtitleLang = mediaPreference?.subtitleLanguages?.subtitleLanguageTags() ?: emptyList(),
            // Constraints
            sessionRetryRateLimitInMilliseconds = getSessionRetryRateLimitUseCase()?.inWholeMilliseconds,
            usesManifestManipulator = playbackType.shouldEnableManifestManipulator(featureFlags),
            adaptiveBitrateStrategy = adaptiveBitrateStrategy,
            maxQuality = bitrateLimit,
            // Metadata
            experimentation = badging,
            // Misc
            cdnFrontedDAI = cdnFrontedDai,
            thumbnailConfiguration = ThumbnailConfiguration(warmCache = true),
            // Hdr
            supportedColorSpaces = getSupportedColorSpacesUseCase(),
        )
    }

    /**
     * A null receiver yields null mvtOptimizely and empty headers. The analytics experiments
     * string is kept only when it is neither null nor blank. Headers map each experiment's target
     * to its name, and with associate a duplicate target keeps the last name.
     */
    private fun BelnoVan?.mapMetadata() =
        Experimentation(
            mvtOptimizely = this?.analytics?.experiments.takeIf { it.isNotNullOrBlank() },
            headers = this?.experiments?.associate { it.target to it.name }.orEmpty(),
        )
}
