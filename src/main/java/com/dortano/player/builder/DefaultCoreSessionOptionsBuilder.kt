/*
 * Builds the player SessionOptions for one playback item from remote config, feature flags, the
 * user's media preferences, consent state, quality cappings and A/B experiment data. invoke reads
 * config and preferences once and asks the playback type helper for the item's type. It then fills
 * each option through small private resolvers, and many options fall back to the value from a
 * default-constructed SessionOptions when a resolver yields null. The builder keeps no mutable
 * state of its own, so each call starts fresh. It suspends because it reads the first value of
 * several flows and calls suspending use cases.
 */
package com.dortano.player.builder

import com.newrelic.agent.android.instrumentation.Instrumented
import galnelor.BelnoVan
import appconfig.AppConfig.ConfigResponse
import config.ConfigProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.media.preferences.audioLanguageTags
import app.media.preferences.subtitleLanguageTags
import app.player3.BookmarkRules
import app.player3.BufferConfiguration
import app.player3.ExperimentalFeature
import app.player3.Experimentation
import app.player3.SessionOptions
import app.playback.PlaybackItem
import app.playback.isMuted
import app.playback.quality.PlaybackConstraint
import app.playout.VideoColorSpace
import app.playout.VideoFormat2 as VideoFormat
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.feature.mediaquality.firstAvailableCapping
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase
import com.dortano.player.controllers.AudioController
import com.dortano.player.extensions.getProviderForType
import com.dortano.player.helper.CorePlaybackTypeHelper
import com.dortano.player.models.PlaybackSource
import com.dortano.player.provider.ConditionCheck
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAction
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.BookmarkRule
import com.sky.core.player.sdk.common.CaptionType
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import java.util.EnumSet
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Only the injected collaborators are held; every value used by a build is fetched again on each
 * invoke call.
 */
@Instrumented
class DefaultCoreSessionOptionsBuilder(
    private val configs: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val mediaPreferences: MediaPreferencesRepository,
    private val isContentSelectionConsentLimitedUseCase: IsConsentRequiredUseCase,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val downloadManager: DownloadRepository,
    private val getBelnoVan: GetBelnoVan,
    private val corePlaybackTypeHelper: CorePlaybackTypeHelper,
    private val blockFenbeToConfigurationProvider: ConditionCheck
) {
    /**
     * Builds one SessionOptions per call. It suspends until the video quality capping flow, the
     * BelnoVan flow, the download lookup and the consent check have answered.
     */
    @SuppressWarnings("LongMethod")
    suspend operator fun invoke(
        playbackItem: PlaybackItem,
        source: PlaybackSource,
        audioController: AudioController
    ): SessionOptions {
        // Built only to supply defaults; its fields are used wherever a resolver below returns
        // null.
        val baseSessionOptions = SessionOptions()
        // Read here once per call; resolveRetryTimeout fetches the config again on its own.
        val config = configs.get().configResponse
        val mediaOptions = mediaPreferences.getOptions()
        val isDownloaded = isItemDownloaded(playbackItem)
        // This type drives the buffer configuration, the per-type max bitrate and the decoder
        // list. Manifest manipulation asks the helper again with the same arguments.
        val playbackType = corePlaybackTypeHelper.getPlaybackType(playbackItem, source)

        // Example for the subtitle languages: stored tags ["off", "en"] become ["en"], and no
        // stored preferences give an empty list.
        return SessionOptions(
            startMuted = audioController.state.value.isMuted(),
            preferredAudioLang = mediaOptions?.audioLanguages?.audioLanguageTags().orEmpty(),
            preferredSubtitleLang = mediaOptions?.subtitleLanguages?.subtitleLanguageTags()
                ?.removeLeadingOff().orEmpty(),
            startPositionInMilliseconds = 0L,
            startingBitRate = config.startingBitRate ?: baseSessionOptions.startingBitRate,
            preferredSubtitleFormatType = playbackItem.metadata?.let {
                // For linear and single live event items the resolver returns null, so the default
                // format type is used; a missing metadata object does the same.
                resolvePreferredSubtitleType(it, config.preferredSubtitleType)
            } ?: baseSessionOptions.preferredSubtitleFormatType,
            bufferConfiguration = BufferConfiguration.BufferConfigurationBuilder()
                .configure(
                    playbackType = playbackType,
                ).build(),
            dvrWindowMode = playbackItem.metadata?.let {
                // With no metadata the default dvrWindowMode is used; otherwise the item kind and
                // the LinearEnablePVR flag choose between the configured mode and
                // BookmarkRule.DEFAULT.
                resolveDvrWindowMode(it, config.dvrWindowModeConfig, featureFlags)
            } ?: baseSessionOptions.dvrWindowMode,
            usesManifestManipulator = isManifestManipulatorEnabled(
                playbackItem = playbackItem,
                source = source,
                featureFlags = featureFlags
            ),
            sessionRetryRateLimitInMilliseconds = resolveRetryTimeout(featureFlags)?.inWholeMilliseconds
                ?: baseSessionOptions.sessionRetryRateLimitInMilliseconds,
            maxVideoFormat = resolveMaxResolution(featureFlags),
            supportedColorSpaces = resolveVideoQualities(config, featureFlags),
            elteRoEnabled = config.elteRo.enabled,
            elteRoBufferingEventDelayMs = config.elteRo.bufferingEventDelayMs,
            // The user's quality capping wins; without one the playback type's configured max bitrate caps.
            maxQuality = observeVideoQualityCappingsUseCase.invoke().firstOrNull()?.firstAvailableCapping()?.toTimeShiftConfig()
                ?: resolveMaxBitrateForType(config.maxBitrates, playbackType)?.let { PlaybackConstraint.BitrateConstraint(it) }
                ?: baseSessionOptions.maxQuality,
            minQuality = baseSessionOptions.minQuality,
            thumbnailConfiguration = ThumbnailConfiguration(warmCache = true),
            adaptiveBitrateStrategy = config.resolveSessionType() ?: baseSessionOptions.adaptiveBitrateStrategy,
            adaptiveBitrateStrategyFeatureFlags = config.resolveAudioFormats(),
            enableCdnBitrateCap = playbackItem.metadata?.shouldCapCdnBitrate(featureFlags) ?: baseSessionOptions.enableCdnBitrateCap,
            deriveAdInfoFromManifest = featureFlags.isEnabled(FeatureFlag.DeriveAdInfoFromManifest),
            optedOutSdks = getOptedOutSdks(),
            bookmarkRules = BookmarkRules(
                isUpdatingBookmarkEnabled = true
            ),
            experimentation = getBelnoVan.invoke().firstOrNull().toExperimentation(),
            cdnFrontedDAI = featureFlags.isEnabled(FeatureFlag.CdnFrontedDAI),
            experimentalFeatures = resolveVideoDecoders(config, playbackType),
            fenbeToConfigurationOverride = buildFenbeToConfiguration(
                playbackType = playbackType,
                blockFenbeToConfigurationProvider.invoke()
            )
        )
    }

    /**
     * Turns configured decoder names into experimental features by exact enum name match and drops
     * any unknown names. Duplicates collapse because the result is an EnumSet.
     */
    private fun resolveVideoDecoders(config: ConfigResponse, playbackType: PlaybackType): EnumSet<ExperimentalFeature> {
        fun List<String>.mapDecoderNames(): List<ExperimentalFeature> = mapNotNull { decoderName ->
            ExperimentalFeature.entries.find { it.name == decoderName }
        }

        // Only preview playback may keep the software decoder preference. Every other type strips
        // that name before mapping, so ["PreferSoftwareVideoDecoders"] gives no features for VOD.
        val onBuildExperimentalFeatureList = if (playbackType == PlaybackType.Preview) {
            config.decoderNames.mapDecoderNames()
        } else {
            config.decoderNames
                .filterNot { it == "PreferSoftwareVideoDecoders" }
                .mapDecoderNames()
        }

        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case
        // goes through ExperimentalFeature.none() instead.
        return if (onBuildExperimentalFeatureList.isNotEmpty()) {
            EnumSet.copyOf(onBuildExperimentalFeatureList)
        } else {
            ExperimentalFeature.none()
        }
    }

    /**
     * Returns null when the override flag is off, so no override is passed.
     */
    private fun buildFenbeToConfiguration(
        playbackType: PlaybackType,
        blockFenbeToConfiguration: Boolean
    ): FenbeToConfiguration? {
        return if (featureFlags.isEnabled(FeatureFlag.FenbeToConfigurationOverride)) {
            // Blocking applies only to non-preview playback. External display stays enabled with
            // no action given here, and the display record check is switched on.
            return if (blockFenbeToConfiguration && playbackType != PlaybackType.Preview) {
                FenbeToConfiguration(
                    externalDisplayConfiguration = ExternalDisplayConfiguration(
                        enabled = true
                    ),
                    displayRecordCheck = true
                )
            } else {
                // Reached when blocking is off or the item is a preview. External display stays
                // enabled with a LowerBitrate action of 3_100_000L, and the record check is off.
                // Example: a preview with blocking requested lands here.
                FenbeToConfiguration(
                    externalDisplayConfiguration = ExternalDisplayConfiguration(
                        enabled = true,
                        action = ExternalDisplayAction.LowerBitrate(3_100_000L)
                    ),
                    displayRecordCheck = false
                )
            }
        } else {
            null
        }
    }

    /**
     * Nielsen is opted out only when ManageConsentForCVSDK is on and the consent use case reports
     * that consent is required; in every other case the set is empty.
     */
    private suspend fun getOptedOutSdks(): Set<AddonName> {
        return if (featureFlags.isEnabled(FeatureFlag.ManageConsentForCVSDK)) {
            if (isContentSelectionConsentLimitedUseCase.execute()) {
                setOf(AddonName.Nielsen)
            } else {
                emptySet()
            }
        } else {
            emptySet()
        }
    }

    /**
     * Unknown caption names also give null, and invoke then falls back to the default format type.
     */
    private fun resolvePreferredSubtitleType(
        metadata: PlaybackItem.Metadata,
        preferredVodSubtitleType: String
    ): CaptionType? {
        return when (metadata) {
            is PlaybackItem.Metadata.Linear,
            is PlaybackItem.Metadata.SingleLiveEvent -> null
            else -> CaptionType.entries.find { it.name == preferredVodSubtitleType }
        }
    }

    /**
     * Yields a timeout only when the VpfRetry flag is on, the player config names a non-blank CDN
     * provider, and the configured timeout is above zero. Example: 5000 ms with both conditions
     * met gives 5 seconds. A value of 0, or a null value, gives null, and invoke then uses the
     * default rate limit.
     */
    private fun resolveRetryTimeout(featureFlags: FeatureFlags): Duration? {
        val isRetryEnabled: Boolean = featureFlags.isEnabled(FeatureFlag.VpfRetry)
                && configs.get().playerConfig().cdnProvider.isNotBlank()

        return configs.get().configResponse.vpfRetryTimeoutMs?.milliseconds
            ?.takeIf { retryDuration -> retryDuration > Duration.ZERO && isRetryEnabled }
    }

    /**
     * Only single live events can cap CDN bitrate, and only when CoordinatedCdnBitrateCapping is
     * on.
     */
    private fun PlaybackItem.Metadata.shouldCapCdnBitrate(featureFlags: FeatureFlags): Boolean {
        return when (this) {
            is PlaybackItem.Metadata.SingleLiveEvent ->
                featureFlags.isEnabled(FeatureFlag.CoordinatedCdnBitrateCapping)

            else -> false
        }
    }

    /**
     * Only identifiers of type Id with a content id are looked up. first() suspends until the
     * download flow emits, and the item counts as downloaded when that first value is non-null.
     */
    private suspend fun isItemDownloaded(playbackItem: PlaybackItem): Boolean {
        return (playbackItem.identifier as? PlaybackItem.Identifier.Id)?.contentId?.let { id ->
            downloadManager.observeDownload(DownloadItem.ContentId(id)).first()
        } != null
    }

    /**
     * The when has no else branch, so it must cover every playback type; a new type will not
     * compile until it is mapped to a flag here.
     */
    private suspend fun isManifestManipulatorEnabled(
        playbackItem: PlaybackItem,
        source: PlaybackSource,
        featureFlags: FeatureFlags
    ): Boolean {
        return when (corePlaybackTypeHelper.getPlaybackType(playbackItem, source)) {
            PlaybackType.Download -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorDownload)
            PlaybackType.Linear -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorLive)
            PlaybackType.VOD -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorVod)
            PlaybackType.SingleLiveEvent -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorSle)
            PlaybackType.FullEventReplay -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorFer)
            PlaybackType.Clip -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorClip)
            PlaybackType.Preview -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorPreview)
            PlaybackType.VerticalClip -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorVerticalClip)
        }
    }

    /**
     * Returns the configured bitrate cap for the type, or null when none is set, so invoke then
     * falls back to the default maxQuality.
     */
    private fun resolveMaxBitrateForType(
        bitrateConfig: ConfigResponse.BitrateConfig,
        playbackType: PlaybackType
    ): Int? = when (playbackType) {
        PlaybackType.Download -> bitrateConfig.download
        PlaybackType.Linear -> bitrateConfig.linear
        PlaybackType.VOD -> bitrateConfig.vod
        PlaybackType.SingleLiveEvent -> bitrateConfig.singleLiveEvent
        PlaybackType.FullEventReplay -> bitrateConfig.fullEventReplay
        PlaybackType.Clip -> bitrateConfig.clip
        PlaybackType.Preview -> bitrateConfig.preview
        PlaybackType.VerticalClip -> bitrateConfig.verticalClip
    }

    /**
     * Single live events always use their configured mode. Linear items use theirs only with
     * LinearEnablePVR on, and every other kind gets BookmarkRule.DEFAULT.
     */
    private fun resolveDvrWindowMode(
        metadata: PlaybackItem.Metadata,
        configDvrWindowMode: ConfigResponse.DvrWindowModeConfig,
        featureFlags: FeatureFlags,
    ): BookmarkRule {
        // Unknown mode names fall back to the default mode.
        fun String.parseDvrWindowMode(): BookmarkRule =
            BookmarkRule.entries.find { it.name == this } ?: BookmarkRule.DEFAULT

        return when (metadata) {
            is PlaybackItem.Metadata.SingleLiveEvent ->
                configDvrWindowMode.singleLiveEventMode.parseDvrWindowMode()

            is PlaybackItem.Metadata.Linear ->
                if (featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)) {
                    configDvrWindowMode.linearMode.parseDvrWindowMode()
                } else {
                    BookmarkRule.DEFAULT
                }

            else -> BookmarkRule.DEFAULT
        }
    }

    /**
     * Names match AdaptiveBitrateFlag entries exactly and unknown names are dropped. A null list,
     * or one with no known names, gives noFlags(), which also avoids EnumSet.copyOf on an empty
     * list.
     */
    private fun ConfigResponse.resolveAudioFormats(): EnumSet<AdaptiveBitrateFlag> =
        audioFormats?.let { formats ->
            formats.mapNotNull { name ->
                AdaptiveBitrateFlag.entries.find { it.name == name }
            }
        }?.takeIf { it.isNotEmpty() }?.let { EnumSet.copyOf(it) } ?: AdaptiveBitrateFlag.noFlags()

    /**
     * An unknown or missing session type gives null, so invoke keeps the default strategy.
     */
    private fun ConfigResponse.resolveSessionType(): AdaptiveBitrateStrategy? =
        AdaptiveBitrateStrategy.entries.find { it.name == sessionType }

    /**
     * The Support4K flag chooses between the UHD and HD color space lists. The same flag also
     * chooses the max resolution in resolveMaxResolution.
     */
    private fun resolveVideoQualities(config: ConfigResponse, featureFlags: FeatureFlags): List<VideoColorSpace> {
        val colorSpaces = if (featureFlags.isEnabled(FeatureFlag.Support4K)) {
            config.videoConfig.uhdColorSpaces
        } else {
            config.videoConfig.hdColorSpaces
        }

        // Matching ignores case, so "hdr10" matches an entry named HDR10. Unknown names are
        // dropped, and the result can be empty.
        return colorSpaces.mapNotNull { colorSpace ->
            VideoColorSpace.entries.find { colorSpace.equals(it.name, ignoreCase = true) }
        }
    }

    /**
     * Keep in step with resolveVideoQualities, since both read Support4K.
     */
    private fun resolveMaxResolution(featureFlags: FeatureFlags): VideoFormat =
        if (featureFlags.isEnabled(FeatureFlag.Support4K)) VideoFormat.UHD else VideoFormat.HD

    /**
     * A blank or null experiments string becomes null. A null BelnoVan yields an
     * Experimentation with both fields null.
     */
    private fun BelnoVan?.toExperimentation() = Experimentation(
        mvtOptimizely = this?.analytics?.experiments.takeIf { it.isNotNullOrBlank() },
        headers = this?.experiments?.associate { it.target to it.name }
    )

    // Drops a leading "off" entry from the subtitle language preferences.
    private fun List<String>.removeLeadingOff() = this.takeIf { it.firstOrNull() == "off" }
        ?.drop(1) ?: this

    /**
     * A capping value of 0 or below gives no constraint. In invoke, maxQuality then falls through
     * to the per-type configured bitrate.
     */
    private fun VideoQuality.toTimeShiftConfig(): PlaybackConstraint? = if (value > 0) {
        PlaybackConstraint.BitrateConstraint(value)
    } else {
        null
    }
}
