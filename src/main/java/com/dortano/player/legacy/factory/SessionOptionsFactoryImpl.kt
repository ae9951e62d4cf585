/*
 * Builds the SessionOptions a player session starts with, drawing on remote session config,
 * feature flags, stored media preferences and several use cases. startPlayback reads each input
 * once and derives one local value per option. It then hands them all to a single SessionOptions
 * constructor call. Two private helpers shape parts of that result: one maps experiment data to an
 * Experimentation, and the other picks the external display and recording setup from a feature
 * flag and the playback type. The calls run one after another, so each suspending read finishes
 * before the next begins.
 */
package com.dortano.player.legacy.factory

import app.media.preferences.audioLanguageTags
import app.media.preferences.subtitleLanguageTags
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.player3.BookmarkRules
import app.player3.BufferConfiguration
import app.player3.Experimentation
import app.player3.SessionOptions
import config.ConfigProvider
import galnelor.BelnoVan
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.firstAvailableCapping
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.provider.ConditionCheck
import com.dortano.player.usecase.GetOptedOutSdksUseCase
import com.dortano.player.usecase.PlayerDurationUseCase
import com.dortano.player.usecase.SupportedColorSpacesUseCase
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAction
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import player.legacysession.StartPlaybackSessionItem
import app.player.mute.IsMutedPlaybackUseCase
import videoquality.toBitrateLimit
import com.dortano.player.legacy.mapper.toBufferDurationSeconds
import com.dortano.player.legacy.mapper.toBookmarkRule
import com.dortano.player.legacy.mapper.toAdaptiveBitrateStrategy
import com.dortano.player.legacy.mapper.toExperimentalFeatures
import com.dortano.player.legacy.mapper.toMaxVideoFormat
import com.dortano.player.legacy.mapper.toPlaybackType
import com.dortano.player.legacy.mapper.toPreferredSubtitleFormat
import com.dortano.player.legacy.mapper.toSupportedColorSpaces
import com.dortano.player.legacy.mapper.shouldDisableAdStallResiliency
import com.dortano.player.legacy.mapper.shouldEnableManifestManipulator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * Holds no mutable state of its own, and every call to startPlayback repeats all reads of config,
 * flags and use cases.
 */
internal class SessionOptionsFactoryImpl(
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val mediaPreferences: MediaPreferencesRepository,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val getSupportedColorSpacesUseCase: SupportedColorSpacesUseCase,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val getSessionRetryRateLimitUseCase: PlayerDurationUseCase,
    private val getOptedOutSdksUseCase: GetOptedOutSdksUseCase,
    private val getBelnoVan: GetBelnoVan,
    private val blockFenbeToConfigurationProvider: ConditionCheck,
) : PlaybackSessionStarter {

    /**
     * Removes a leading "off" entry only: ["off","en"] becomes ["en"], ["en","off"] stays as it
     * is, and an empty list comes back unchanged because firstOrNull gives null.
     */
    private fun List<String>.dropLeadingOff(): List<String> {
        return takeIf { firstOrNull() == "off" }?.drop(1) ?: this
    }

    /**
     * Chooses among three outcomes. When the override flag is off, it returns null. When blocking
     * is requested and the type is not Preview, it enables external display with its default
     * action plus the display record check. Otherwise it enables external display, lowers the
     * bitrate to 3,100,000 bps on detection and skips the record check. Preview therefore never
     * takes the blocking branch.
     */
    private fun fenbeToConfiguration(
        playbackType: PlaybackType,
        blockFenbeToConfiguration: Boolean,
    ): FenbeToConfiguration? = if (!featureFlags.isEnabled(FeatureFlag.FenbeToConfigurationOverride)) {
        null
    } else if (blockFenbeToConfiguration && playbackType != PlaybackType.Preview) {
        FenbeToConfiguration(
            externalDisplayConfiguration = ExternalDisplayConfiguration(
                enabled = true,
            ),
            displayRecordCheck = true,
        )
    } else {
        FenbeToConfiguration(
            externalDisplayConfiguration = ExternalDisplayConfiguration(
                enabled = true,
                action = ExternalDisplayAction.LowerBitrate(
                    maximumBitrateUponDetectionBps = 3_100_000L, /* 3.1 Mbps */
                ),
            ),
            displayRecordCheck = false,
        )
    }

    /**
     * A null BelnoVan still produces an Experimentation, with optimizelyMvt null and headers
     * empty.
     */
    private fun BelnoVan?.toSessionMetadata(): Experimentation {
        // A blank or null experiments string becomes null rather than an empty value.
        val optimizelyMvt = this?.analytics?.experiments?.takeIf { it.isNotNullOrBlank() }
        // Maps each experiment's target to its name. If two experiments share a target, associate
        // keeps the later name, and a null list gives an empty map.
        val headers = this?.experiments?.associate { it.target to it.name }.orEmpty()

        return Experimentation(
            mvtOptimizely = optimizelyMvt,
            headers = headers,
        )
    }

    override suspend fun startPlayback(
        autoPlay: Boolean,
        startPlaybackSessionItem: StartPlaybackSessionItem,
        stopSessionUponEmbargo: Boolean,
    ): SessionOptions {
        // Only the sessionConfig part of the provider's config is used below.
        val configsResponse = configs.get().sessionConfig
        val coreSessionItem = startPlaybackSessionItem.currentCoreSessionItem

        val corePlaybackType = coreSessionItem.playbackType
        val mediaPreferenceOptions = mediaPreferences.getOptions()

        val playbackType = corePlaybackType.toPlaybackType()
        // A non-null startMutedOverride wins, and the muted-playback use case runs only when the
        // options or the override are null.
        val startMuted = startPlaybackSessionItem.coreSessionOptions?.startMutedOverride ?: isMutedPlaybackUseCase.invoke()
        val startingBitrate = configsResponse.startingBitRate

        // The mapped value is multiplied by 1000 for the initial buffer, so 5 becomes 5000, and a
        // null result stays null through times.
        val bufferingThresholdMs = configsResponse.bufferSettings.toBufferDurationSeconds(playbackType)
        val bufferConfiguration = BufferConfiguration.BufferConfigurationBuilder()
            .configure(
                playbackType = playbackType,
                initial = bufferingThresholdMs?.times(1000),
            )
            .build()

        val preferredAudioLanguages = mediaPreferenceOptions?.audioLanguages?.audioLanguageTags().orEmpty()
        // Subtitle tags lose a leading "off" entry, and missing preferences at any step give an
        // empty list.
        val preferredSubtitleLanguages = mediaPreferenceOptions?.subtitleLanguages?.subtitleLanguageTags()?.dropLeadingOff()
            .orEmpty()

        val preferredSubtitleFormatType = corePlaybackType.toPreferredSubtitleFormat(configsResponse.captionSettings)
        val thumbnailConfiguration = ThumbnailConfiguration(warmCache = true)
        // The retry limit Duration is truncated to whole milliseconds, so 1.5 seconds gives 1500,
        // and the value is null when the use case returns none.
        val sessionRetryRateLimitMs = getSessionRetryRateLimitUseCase()?.inWholeMilliseconds
        val maxVideoFormat = featureFlags.toMaxVideoFormat()
        val preferredVideoColorSpaces = getSupportedColorSpacesUseCase()
        val disableAdStallResiliency = corePlaybackType.shouldDisableAdStallResiliency(featureFlags)
        val bookmarkRule = corePlaybackType.toBookmarkRule(configsResponse.bookmarkSettings, featureFlags)
        // first() suspends until the cappings flow emits and throws NoSuchElementException if the
        // flow completes without a value; only that first emission is used.
        val overrideMaxBitrateBps = observeVideoQualityCappingsUseCase().first().firstAvailableCapping().toBitrateLimit()
        val adaptiveBitrateStrategy = configsResponse.toAdaptiveBitrateStrategy()
        val supportedColorSpaces = configsResponse.toSupportedColorSpaces()
        val enableExtremelyLowCapMode = featureFlags.isEnabled(FeatureFlag.EnableExtremelyLowCapMode)
        val enableManifestManipulator = corePlaybackType.shouldEnableManifestManipulator(featureFlags)
        val deriveAdInfo = featureFlags.isEnabled(FeatureFlag.DeriveAdInfoFromManifest)
        val optedOutSdks = getOptedOutSdksUseCase.execute()
        val bookmarkRules = BookmarkRules(
            isUpdatingBookmarkEnabled = true,
        )
        // firstOrNull turns an empty experiment flow into null, which toSessionMetadata still maps
        // to an Experimentation with no headers.
        val metaData = getBelnoVan().firstOrNull().toSessionMetadata()
        val enableCdnDaiFronting = featureFlags.isEnabled(FeatureFlag.CdnFrontedDAI)
        val experimentalFeatures = configsResponse.toExperimentalFeatures(playbackType)
        // The condition check is invoked here on each call, so its answer reflects the moment
        // playback starts.
        val fenbeToConfiguration = fenbeToConfiguration(
            playbackType = playbackType,
            blockFenbeToConfiguration = blockFenbeToConfigurationProvider(),
        )

        // Several options are renamed on the way in: the bookmark rule becomes dvrWindowMode and
        // the capped bitrate becomes maxQuality.
        return SessionOptions(
            autoPlay = autoPlay,
            startMuted = startMuted,
            preferredAudioLang = preferredAudioLanguages,
            preferredSubtitleLang = preferredSubtitleLanguages,
            startingBitRate = startingBitrate,
            preferredSubtitleFormatType = preferredSubtitleFormatType,
            fenbeToConfigurationOverride = fenbeToConfiguration,
            dvrWindowMode = bookmarkRule,
            disableAdStallResiliency = disableAdStallResiliency,
            sessionRetryRateLimitInMilliseconds = sessionRetryRateLimitMs,
            maxVideoFormat = maxVideoFormat,
            thumbnailConfiguration = thumbnailConfiguration,
            adaptiveBitrateStrategy = adaptiveBitrateStrategy,
            supportedColorSpaces = supportedColorSpaces,
            usesManifestManipulator = enableManifestManipulator,
            deriveAdInfoFromManifest = deriveAdInfo,
            optedOutSdks = optedOutSdks,
            stopSessionUponEmbargo = stopSessionUponEmbargo,
            bookmarkRules = bookmarkRules,
            experimentation = metaData,
            cdnFrontedDAI = enableCdnDaiFronting,
            bufferConfiguration = bufferConfiguration,
            maxQuality = overrideMaxBitrateBps,
            experimentalFeatures = experimentalFeatures,
        )
    }
}
