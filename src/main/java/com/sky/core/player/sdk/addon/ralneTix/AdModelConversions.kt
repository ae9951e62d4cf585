/*
 * Converts ad models between the add-on's own types and the model3 / ads.model types, one way for
 * the delegate and the other way for the advert service. Fields are passed positionally, so each
 * call follows its target constructor's parameter order. Every enum is mapped by name through
 * enumValueOf, which throws IllegalArgumentException when the target enum lacks that name. Nested
 * ads, positions, variants and tracking events are converted element by element with the same
 * rules.
 */
package com.sky.core.player.sdk.addon.ralneTix

import ads.model.AdTrackingSource
import ads.model.NonLinearAdData as Model3NonLinearAdData
import ads.model.NonLinearAdVariant as Model3NonLinearAdVariant
import ads.model3.Ad as Model3Ad
import ads.model3.AdBreak as Model3AdBreak
import ads.model3.AdOrigin as Model3AdOrigin
import ads.model3.AdPosition as Model3AdPosition
import ads.model3.CompanionAdBreakData as Model3CompanionAdBreakData
import ads.model3.CompanionAdData as Model3CompanionAdData
import ad.conviva.metadata.Tracking as ConvivaTracking
import ads.model3.AdQuartile
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.NonLinearAdVariant
import com.sky.core.player.addon.common.ads.Quartile
import com.sky.core.player.addon.common.ads.SSAIAdBreakSource
import com.sky.core.player.addon.common.metadata.Tracking

// The delegate (and the player side behind it) is on the model3 / ads.model ad types; the session's
// models are converted here, field by field (same fields, same enum names).
internal fun AdBreakData.toModel3(): Model3AdBreak {
    // Event source type and source are each mapped by enum name into a Model3AdOrigin.
    val original = Model3AdBreak.Original(
        identifier, ads.map { it.toModel3() }, totalDuration, positionWithinStream?.toModel3(),
        enumValueOf(playerType.name), enumValueOf(streamType.name), startTime,
        Model3AdOrigin(enumValueOf(eventSource.type.name), enumValueOf(eventSource.source.name)), cueDuration, isDoubleBoxAdBreak,
    )
    // An SSAI-modified break is built with its originalStartTime and then given its current
    // startTime through toModified, so both times carry over. Any other break converts as a plain
    // Original.
    return if (this is AdBreakData.SSAIModified) original.copy(startTime = originalStartTime).toModified(startTime) else original
}

/**
 * A null position within the break stays null; the status maps by name.
 */
internal fun AdData.toModel3() = Model3Ad(
    name, identifier, advertiser, duration, system, streamUrl, enumValueOf(status.name), positionWithinAdBreak?.toModel3(),
    streamFormat, clickUrl, skipOffset, adTagUrl, creativeId, creativeAdId,
)

/**
 * Only the type is mapped by name; index and total are copied.
 */
internal fun com.sky.core.player.addon.common.ads.AdPosition.toModel3() =
    Model3AdPosition(index, totalNumber, enumValueOf(type.name))

/**
 * Works only while both quartile enums share every name.
 */
internal fun Quartile.toModel3(): AdQuartile = enumValueOf(name)

/**
 * Turns an SSAI source into the tracking source of the same enum name.
 */
internal fun SSAIAdBreakSource.toTrackingSource(): AdTrackingSource = enumValueOf(name)

/**
 * Each variant is rebuilt from uri, type, width and height.
 */
internal fun NonLinearAdData.toModel3() = Model3NonLinearAdData(
    name, identifier, variants.map { Model3NonLinearAdVariant(it.uri, it.type, it.width, it.height) }, enumValueOf(status.name),
)

internal fun CompanionAdData.toModel3() = Model3CompanionAdData(
    name, identifier, duration, durationInSeconds, width, height, staticResource, staticResourceCreativeType, enumValueOf(status.name),
)

/**
 * A tracking event with no type keeps a null type, and both lists are copied into new mutable
 * lists.
 */
internal fun CompanionAdBreakData.toModel3() = Model3CompanionAdBreakData(
    identifier, availProgramDateTime, startTime, startTimeInSeconds,
    trackingEvents.mapTo(mutableListOf()) { ConvivaTracking(it.url, it.eventType?.let { type -> enumValueOf(type.name) }) },
    ads.mapTo(mutableListOf()) { it.toModel3() },
)

// The add-on listener (what the manager calls) hands companion breaks and non-linear ads in the
// model3 / ads.model shape; the advert service is on the add-on's own types.
internal fun Model3CompanionAdBreakData.toAddonModel() = CompanionAdBreakData(
    identifier, availProgramDateTime, startTime, startTimeInSeconds,
    trackingEvents.mapTo(mutableListOf()) { Tracking(it.url, it.eventType?.let { type -> enumValueOf(type.name) }) },
    ads.map {
        // Companion ads are converted inline here, mirroring CompanionAdData.toModel3 in reverse.
        CompanionAdData(
            it.name, it.identifier, it.duration, it.durationInSeconds, it.width, it.height, it.staticResource,
            it.staticResourceCreativeType, enumValueOf(it.status.name),
        )
    },
)

/**
 * The inverse of NonLinearAdData.toModel3, with the same variant fields and status by name.
 */
internal fun Model3NonLinearAdData.toAddonModel() = NonLinearAdData(
    name, identifier, variants.map { NonLinearAdVariant(it.uri, it.type, it.width, it.height) }, enumValueOf(status.name),
)
