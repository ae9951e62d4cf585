/*
 * Converts ad breaks and ads between the ads library's model and the bridge's custom data classes,
 * in both directions. Going out, toAdBreakDataCustom maps each ad through toAdDataCustom and
 * passes the media id down. Durations and start times change from milliseconds to whole seconds on
 * the way out and from seconds back to milliseconds on the way in. Because of this, a round trip
 * drops sub-second parts, so 30500 ms comes back as 30000 ms.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.google.gson.Gson
import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.common.ads.AdData
import com.sky.core.player.common.ads.AdOrigin
import com.sky.core.player.common.ads.AdSource
import com.sky.core.player.common.ads.AdType
import com.sky.core.player.sdk.bridge.api.js.data.AdBreakDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdBreakFeatures
import com.sky.core.player.sdk.bridge.api.js.data.AdDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdExtension
import com.sky.core.player.sdk.bridge.api.js.data.AdExtensionParam
import com.sky.core.player.sdk.bridge.api.js.data.AdFeatures
import com.sky.core.player.sdk.bridge.api.js.data.CompanionAd
import com.sky.core.player.sdk.bridge.api.js.data.SsaiStitcherType
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The type is always SsaiStitcherType.None. The break's brightline feature is true as soon as any
 * one of its ads carries brightline data. inWholeSeconds truncates, so a totalDuration of 30500 ms
 * becomes 30.
 */
internal fun AdBreakData.toAdBreakDataCustom(mediaId: String): AdBreakDataCustom {
    val id = id
        ?: hashCode().toString() // On some occasions, the id provided by the ads library can be null
    return AdBreakDataCustom(
        id = id,
        type = SsaiStitcherType.None.type,
        ads = ads.map { it.toAdDataCustom(mediaId) },
        totalDuration = totalDuration.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
        positionWithinStream = positionWithinStream,
        playerType = playerType,
        streamType = streamType,
        startTime = startTime.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
        origin = origin,
        features = AdBreakFeatures(
            brightlineAdServer = ads.any { it.brightline != null },
        ),
    )
}

/**
 * Every ad gets exactly one FreeWheel extension with one param, even when convivaAdInsights is
 * null. In that case the key is empty and Gson serialises the null to the text "null". The
 * companion list holds a single Brightline entry only when brightline is present and is empty
 * otherwise.
 */
internal fun AdData.toAdDataCustom(mediaId: String): AdDataCustom {
    return AdDataCustom(
        name = name,
        identifier = identifier,
        advertiser = advertiser,
        duration = duration.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
        system = system,
        streamUrl = streamUrl,
        status = status,
        positionWithinAdBreak = positionWithinAdBreak,
        streamFormat = streamFormat,
        clickUrl = clickUrl,
        skipOffset = skipOffset,
        adTagUrl = adTagUrl,
        features = AdFeatures(
            brightlineAdServer = brightline != null,
        ),
        emptyList(),
        adExtensions = buildList {
            add(
                AdExtension(
                    type = "FreeWheel",
                    params = buildList {
                        add(
                            AdExtensionParam(
                                key = convivaAdInsights?.creativeId
                                    ?: "",
                                value = Gson().toJson(convivaAdInsights),
                                type = "Conviva Ad Insights",
                                contentIdProvider = mediaId,
                            ),
                        )
                    },
                ),
            )
        },
        companionAds = buildList {
            brightline?.let {
                add(
                    CompanionAd(
                        name = "Brightline",
                        url = it.url,
                    ),
                )
            }
        },
    )
}

/**
 * The reverse mapping copies only the basic ad fields, so features, extensions and companion ads
 * are dropped. The origin is always CSAI from VAM, whatever the break held before. Seconds are
 * scaled back to milliseconds, so 30 becomes 30000.
 */
internal fun AdBreakDataCustom.toAdBreakData(): AdBreakData.Original {
    return AdBreakData.Original(
        id = id.ifBlank { hashCode().toString() }, // On some occasions, the id provided can be blank
        ads = ads.map {
            AdData(
                name = it.name,
                identifier = it.identifier,
                advertiser = it.advertiser,
                duration = it.duration.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                system = it.system,
                streamUrl = it.streamUrl,
                status = it.status,
                positionWithinAdBreak = it.positionWithinAdBreak,
                streamFormat = it.streamFormat,
                clickUrl = it.clickUrl,
                skipOffset = it.skipOffset,
                adTagUrl = it.adTagUrl,
            )
        },
        totalDuration = totalDuration.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
        positionWithinStream = positionWithinStream,
        playerType = playerType,
        streamType = streamType,
        startTime = startTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
        origin = AdOrigin(AdType.CSAI, AdSource.VAM),
    )
}
