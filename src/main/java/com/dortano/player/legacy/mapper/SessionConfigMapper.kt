package com.dortano.player.legacy.mapper

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.player3.ExperimentalFeature
import app.playout.VideoColorSpace
import app.playout.VideoFormat2
import appconfig.AppConfig.SessionConfig
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.BookmarkRule
import com.sky.core.player.sdk.common.CaptionType
import com.sky.core.player.sdk.common.ovp.PlaybackType
import java.util.EnumSet

/** The configured initial buffer of the playback type, in seconds; null keeps the type's default. */
fun SessionConfig.BufferSettings.toBufferDurationSeconds(playbackType: PlaybackType): Int? = when (playbackType) {
    PlaybackType.VOD -> vod
    PlaybackType.Linear -> linear
    PlaybackType.SingleLiveEvent -> singleLiveEvent
    PlaybackType.FullEventReplay -> fullEventReplay
    PlaybackType.Clip -> clip
    PlaybackType.Preview -> preview
    PlaybackType.Download -> download
    PlaybackType.VerticalClip -> verticalClip
}

/**
 * The DVR window rule: single live events read their configured rule, linear channels theirs only
 * with the PVR flag on; every other type, and unknown names, get the default.
 */
fun CorePlaybackType.toBookmarkRule(bookmarkSettings: SessionConfig.BookmarkSettings, featureFlags: FeatureFlags): BookmarkRule {
    val ruleName = when (this) {
        CorePlaybackType.Sle -> bookmarkSettings.singleLiveEventMode
        CorePlaybackType.Linear -> bookmarkSettings.linearMode.takeIf { featureFlags.isEnabled(FeatureFlag.LinearEnablePVR) }
        else -> null
    }
    return BookmarkRule.entries.find { it.name == ruleName } ?: BookmarkRule.DEFAULT
}

/** The configured strategy by its exact name; an unknown or missing name gives the heuristics. */
fun SessionConfig.toAdaptiveBitrateStrategy(): AdaptiveBitrateStrategy =
    AdaptiveBitrateStrategy.entries.find { it.name == adaptiveBitrateStrategy } ?: AdaptiveBitrateStrategy.HEURISTICS

/**
 * The configured experimental features by their exact names (unknown names dropped); software
 * video decoders are preferred only for previews.
 */
fun SessionConfig.toExperimentalFeatures(playbackType: PlaybackType): EnumSet<ExperimentalFeature> {
    val features = experimentalFeatures
        .filter { playbackType == PlaybackType.Preview || it != "PreferSoftwareVideoDecoders" }
        .mapNotNull { name -> ExperimentalFeature.entries.find { it.name == name } }
    return if (features.isNotEmpty()) EnumSet.copyOf(features) else ExperimentalFeature.none()
}

/** UHD where 4K is supported, HD otherwise. */
fun FeatureFlags.toMaxVideoFormat(): VideoFormat2 = if (isEnabled(FeatureFlag.Support4K)) VideoFormat2.UHD else VideoFormat2.HD

/** Linear, single live events and full event replays take the player's default caption type. */
fun CorePlaybackType.toPreferredSubtitleFormat(captionSettings: SessionConfig.CaptionSettings): CaptionType? = when (this) {
    CorePlaybackType.Linear, CorePlaybackType.Sle, CorePlaybackType.Fer -> null
    else -> CaptionType.entries.find { it.name == captionSettings.preferredVodSubtitleType }
}

/** The configured color spaces by name, case ignored; unknown names are dropped. */
fun SessionConfig.toSupportedColorSpaces(): List<VideoColorSpace> =
    supportedColorSpaces.mapNotNull { name -> VideoColorSpace.entries.find { name.equals(it.name, ignoreCase = true) } }

/** The ad stall resiliency is left on for every playback type. */
@Suppress("UnusedReceiverParameter", "UNUSED_PARAMETER")
fun CorePlaybackType.shouldDisableAdStallResiliency(featureFlags: FeatureFlags): Boolean = false

/** The manifest manipulator is used where its playback type's flag is on. */
fun CorePlaybackType.shouldEnableManifestManipulator(featureFlags: FeatureFlags): Boolean = featureFlags.isEnabled(
    when (this) {
        CorePlaybackType.Download -> FeatureFlag.ManifestManipulatorDownload
        CorePlaybackType.Linear -> FeatureFlag.ManifestManipulatorLive
        CorePlaybackType.Vod -> FeatureFlag.ManifestManipulatorVod
        CorePlaybackType.Sle -> FeatureFlag.ManifestManipulatorSle
        CorePlaybackType.Fer -> FeatureFlag.ManifestManipulatorFer
        CorePlaybackType.Clip -> FeatureFlag.ManifestManipulatorClip
        CorePlaybackType.Preview -> FeatureFlag.ManifestManipulatorPreview
        CorePlaybackType.VerticalClip -> FeatureFlag.ManifestManipulatorVerticalClip
    }
)
