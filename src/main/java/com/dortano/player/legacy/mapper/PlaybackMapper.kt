/*
 * Turns app config strings, feature flags and the core playback type into the SDK's enums and
 * per-type settings. Config strings are matched to enum entries by exact name. A name that matches
 * nothing falls back to the enum's default value or default set instead of failing. toPlaybackType
 * maps each CorePlaybackType to one PlaybackType, and the per-type helpers branch on one type or
 * the other.
 */
package com.dortano.player.legacy.mapper

import com.dortano.player.legacy.model.session.CorePlaybackType
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.BookmarkRule
import com.sky.core.player.sdk.common.CaptionType
import com.sky.core.player.sdk.common.ovp.PlaybackType
import config.AppConfig
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.player3.ExperimentalFeature
import playout.VideoFormat
import java.util.EnumSet

/**
 * The match is exact and case-sensitive, so a playerMode that names no entry gives DEFAULT.
 */
fun AppConfig.ConfigResponse.resolvePlayerMode() =
    AdaptiveBitrateStrategy
        .entries
        .find { it.name == playerMode } ?: AdaptiveBitrateStrategy
        .DEFAULT

fun AppConfig.ConfigResponse.resolveFeatureSet(): EnumSet<AdaptiveBitrateFlag> {
    // The two takeIf checks turn both an empty name list and a list with no recognised names into
    // null. For example, ["Unknown"] maps to [] and then to null, so EnumSet.copyOf, which throws
    // on an empty plain collection, is never reached.
    val convertedFeatureNames =
        featureNames
            ?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { name -> AdaptiveBitrateFlag.entries.firstOrNull { it.name == name } }
            ?.takeIf { it.isNotEmpty() }
    // Duplicate names collapse to a single flag in the EnumSet.
    return convertedFeatureNames
        ?.let { EnumSet.copyOf(it) } ?: AdaptiveBitrateFlag.defaultFlags()
}

fun AppConfig.ConfigResponse.resolveDecoderSet(playbackType: PlaybackType): EnumSet<ExperimentalFeature> {
    val features =
        if (playbackType == PlaybackType.Preview) {
            // Previews keep every configured decoder name.
            decoderNames.findDecoderList()
        } else {
            // Software video decoders are only preferred for previews.
            decoderNames
                .filter { it != "PreferSoftwareVideoDecoders" }
                .findDecoderList()
        }

    // If nothing is recognised, including a non-preview list whose only entry was
    // PreferSoftwareVideoDecoders, the defaults are used, because EnumSet.copyOf cannot take an
    // empty list.
    return if (features.isNotEmpty()) EnumSet.copyOf(features) else ExperimentalFeature.defaultFeatures()
}

/**
 * Unrecognised names are dropped silently, and the order of the rest is kept.
 */
private fun List<String>.findDecoderList() = mapNotNull { name -> ExperimentalFeature.entries.firstOrNull { it.name == name } }

fun resolveVideoResolution(featureFlags: FeatureFlags): VideoFormat {
    return if (featureFlags.isEnabled(FeatureFlag.Support4K)) {
        VideoFormat.UHD
    } else {
        VideoFormat.HD
    }
}

/**
 * The when has no else branch, so adding a CorePlaybackType entry stops compilation until it is
 * mapped here.
 */
fun CorePlaybackType.toPlaybackType(): PlaybackType {
    return when (this) {
        CorePlaybackType.Linear -> PlaybackType.Linear
        CorePlaybackType.Sle -> PlaybackType.SingleLiveEvent
        CorePlaybackType.Fer -> PlaybackType.FullEventReplay
        CorePlaybackType.Vod -> PlaybackType.VOD
        CorePlaybackType.Preview -> PlaybackType.Preview
        CorePlaybackType.Clip -> PlaybackType.Clip
        CorePlaybackType.Download -> PlaybackType.Download
        CorePlaybackType.VerticalClip -> PlaybackType.VerticalClip
    }
}

/**
 * Returns whatever the config holds for the type, which may be null when no bitrate is set for it.
 */
fun AppConfig.ConfigResponse.BitrateConfig.selectByPlaybackType(playbackType: PlaybackType): Int? {
    return when (playbackType) {
        PlaybackType.Download -> downloadBitrate
        PlaybackType.VOD -> vodBitrate
        PlaybackType.Linear -> linearBitrate
        PlaybackType.SingleLiveEvent -> sleBitrate
        PlaybackType.Clip -> clipBitrate
        PlaybackType.Preview -> previewBitrate
        PlaybackType.FullEventReplay -> ferBitrate
        PlaybackType.VerticalClip -> verticalClipBitrate
    }
}

/**
 * Live types (Linear, Sle, Fer) get no caption type. Every other type looks up the preferred name
 * exactly, and a name that matches no entry also gives null.
 */
fun CorePlaybackType.findSubtitleType(preferredVodSubtitleType: String): CaptionType? {
    return when (this) {
        CorePlaybackType.Linear,
        CorePlaybackType.Sle,
        CorePlaybackType.Fer,
        -> null

        CorePlaybackType.Vod,
        CorePlaybackType.Preview,
        CorePlaybackType.Clip,
        CorePlaybackType.Download,
        CorePlaybackType.VerticalClip,
        -> CaptionType.entries.find { it.name == preferredVodSubtitleType }
    }
}

/**
 * Only SLE playback can turn capping on, and only while its flag is enabled.
 */
fun CorePlaybackType.isCdnBitrateCappingEnabled(featureFlags: FeatureFlags): Boolean {
    return when (this) {
        CorePlaybackType.Sle -> featureFlags.isEnabled(FeatureFlag.CoordinatedCdnBitrateCapping)
        else -> false
    }
}

/**
 * Each playback type is controlled by its own manifest manipulator flag.
 */
fun CorePlaybackType.isManifestManipulatorEnabled(featureFlags: FeatureFlags): Boolean {
    return when (this) {
        CorePlaybackType.Linear -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorLive)
        CorePlaybackType.Sle -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorSle)
        CorePlaybackType.Fer -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorFer)
        CorePlaybackType.Vod -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorVod)
        CorePlaybackType.Preview -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorPreview)
        CorePlaybackType.Clip -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorClip)
        CorePlaybackType.Download -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorDownload)
        CorePlaybackType.VerticalClip -> featureFlags.isEnabled(FeatureFlag.ManifestManipulatorVerticalClip)
    }
}

/**
 * A configured mode that names no BookmarkRule falls back to DEFAULT.
 */
private fun findDvrWindowMode(value: String): BookmarkRule {
    return BookmarkRule
        .entries
        .find { it.name == value } ?: BookmarkRule.DEFAULT
}

fun CorePlaybackType.resolveDvrWindowMode(
    configDvrWindowMode: AppConfig.ConfigResponse.DvrWindowModeConfig,
    featureFlags: FeatureFlags,
): BookmarkRule {
    // Linear uses the configured window mode only when LinearEnablePVR is on. SLE always uses its
    // configured mode, with no flag check. Every other type gets DEFAULT.
    return when (this) {
        CorePlaybackType.Linear -> {
            if (featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)) {
                findDvrWindowMode(configDvrWindowMode.linearWindowMode)
            } else {
                BookmarkRule.DEFAULT
            }
        }
        CorePlaybackType.Sle -> {
            findDvrWindowMode(configDvrWindowMode.sleWindowMode)
        }
        else -> BookmarkRule.DEFAULT
    }
}
