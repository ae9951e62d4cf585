/*
 * Extension helpers classify ad breaks by source, position and stream type, convert break lists
 * between separate and in-stream timelines, and find where an ad starts within its break.
 * Conversion visits breaks in iteration order and shifts each start time by the total duration of
 * all earlier breaks, so the input must be in playback order.
 */
@file:JvmName("AdBreakDataKt")

package com.sky.core.player.addon.common.ads

/**
 * Also true for an empty list, since all() has nothing to reject.
 */
fun List<AdBreakData>.hasStitchedStartTime(): Boolean =
    all { it is AdBreakData.Original && it.streamType == AdStreamType.InStream }

fun AdBreakData.isVamSource(): Boolean = eventSource.source == AdSource.VAM

fun AdBreakData.isVamPreroll(): Boolean =
    isVamSource() && positionWithinStream?.type == AdPositionType.PreRoll

fun Collection<AdBreakData>.toSeparate(): List<AdBreakData> = convertTo(AdStreamType.Separate)

fun Collection<AdBreakData>.toStitched(): List<AdBreakData> = convertTo(AdStreamType.InStream)

fun Collection<AdBreakData>.convertTo(streamType: AdStreamType): List<AdBreakData> {
    val result = mutableListOf<AdBreakData>()
    var dynamicStartTime = 0L

    for (adBreak in this) {
        val replacement = if (adBreak.streamType == streamType) {
            null // doesn't need replacing
        } else {
            // Example converting to InStream: breaks starting at 100 (30 long) and 500 become 100
            // and 530; converting to Separate subtracts the same running sum.
            val dynamicStartTimeOffset = when (streamType) {
                AdStreamType.InStream -> dynamicStartTime
                AdStreamType.Separate -> -dynamicStartTime
            }

            adBreak.makeCopy(
                streamType = streamType,
                startTime = adBreak.startTime + dynamicStartTimeOffset,
                cueDuration = adBreak.cueDuration
            )
        }

       result += replacement ?: adBreak

       // Every break, even one left unconverted, adds its duration to the offset.
       dynamicStartTime += adBreak.totalDuration
    }

    return result
}

/**
 * Returns null when adData isn't in this break. Otherwise the sum covers all ads before
 * it: position 10 with earlier durations 5 and 7 gives 22.
 */
fun AdBreakData.getAdBreakPlaybackTimeMS(adPosition: Long, adData: AdData): Long? {
    val index = ads.indexOf(adData).takeIf { it >= 0 } ?: return null

    return adPosition + ads.take(index).sumOf { it.duration }
}
