/*
 * Converts ad breaks and ads between the player library's AdBreakData and AdData, which keep times
 * in milliseconds, and the custom data classes, which keep them in seconds. Each break converter
 * maps its ads through the matching per-ad converter, so break and ad mappings stay in step.
 * Converting to the custom types truncates to whole seconds, so a round trip drops sub-second
 * parts. filterNonEmpty works on library breaks, so it compares milliseconds.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.google.gson.Gson
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.elteRoAdOrigin
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

// Keeps only breaks with a positive duration whose ads add up exactly to that duration.
internal fun List<AdBreakData>.filterNonEmpty() =
    this.filter { it.totalDuration > 0L && it.ads.isNotEmpty() && it.ads.sumOf { it.duration } == it.totalDuration }

/**
 * Builds a library break from a custom one, scaling seconds to milliseconds (30 becomes 30000). A
 * null or blank id falls back to this object's hashCode as text. With markAsElteRo, the stored
 * eventSource is replaced by elteRoAdOrigin().
 */
internal fun AdBreakDataCustom.toAdBreakData(markAsElteRo: Boolean = false) =
    AdBreakData.Original(
        identifier = id.takeUnless { it.isNullOrBlank() } ?: hashCode().toString(),
        ads = ads.map { it.toAdData() },
        totalDuration = totalDuration.seconds.inWholeMilliseconds,
        positionWithinStream = positionWithinStream,
        playerType = playerType,
        streamType = streamType,
        startTime = startTime.seconds.inWholeMilliseconds,
        eventSource = if (markAsElteRo) elteRoAdOrigin() else eventSource
    )

/**
 * Milliseconds are cut to whole seconds here (30500 becomes 30). Only a null identifier gets the
 * hashCode fallback; a blank one is kept as is. The stitcher type is always "NA", and the break
 * feature flag is set when any ad has brightlineData.
 */
internal fun AdBreakData.toAdBreakDataCustom(playbackType: String) =
    AdBreakDataCustom(
        id = identifier ?: hashCode().toString(),
        ads = ads.map { ad -> ad.toAdDataCustom(playbackType) },
        totalDuration = totalDuration.milliseconds.toLong(DurationUnit.SECONDS),
        positionWithinStream = positionWithinStream,
        playerType = playerType,
        streamType = streamType,
        startTime = startTime.milliseconds.toLong(DurationUnit.SECONDS),
        eventSource = eventSource,
        ssaiStitcherType = SsaiStitcherType.None.type,
        features = AdBreakFeatures(ads.any { adData ->
            adData.brightlineData != null
        })
    )

/**
 * Scales seconds to milliseconds; the custom ad's extensions, companions and features are not
 * carried over.
 */
internal fun AdDataCustom.toAdData() =
    AdData(
        name = name,
        identifier = identifier,
        advertiser = advertiser,
        duration = duration.seconds.inWholeMilliseconds,
        system = system,
        streamUrl = streamUrl,
        skipOffset = skipOffset,
        status = status,
        positionWithinAdBreak = positionWithinAdBreak,
        streamFormat = streamFormat,
        clickUrl = clickUrl,
        adTagUrl = adTagUrl
    )

/**
 * Wraps convivaAdInsights in one extension entry. When the insights are missing, creativeId
 * becomes empty and the JSON value is "null". A companion entry is added only when brightlineData
 * exists, matching the features flag.
 */
internal fun AdData.toAdDataCustom(playbackType: String) =
    AdDataCustom(
        name = name,
        identifier = identifier,
        advertiser = advertiser,
        duration = duration.milliseconds.toLong(DurationUnit.SECONDS),
        system = system,
        streamUrl = streamUrl,
        status = status,
        positionWithinAdBreak = positionWithinAdBreak,
        streamFormat = streamFormat,
        clickUrl = clickUrl,
        skipOffset = skipOffset,
        adTagUrl = adTagUrl,
        extensions = listOf(
            AdExtension(
                type = "FreeWheel",
                parameters = listOf(
                    AdExtensionParam(
                        creativeId = convivaAdInsights?.creativeId ?: "",
                        name = "Conviva Ad Insights",
                        type = playbackType,
                        value = Gson().toJson(convivaAdInsights)
                    )
                )
            )
        ),
        companions = brightlineData?.let { listOf(CompanionAd(provider = "Brightline", url = it.url)) } ?: listOf(),
        features = AdFeatures(brightlineData != null)
    )
