/*
 * Turns ad break data into readable log text. incomingAdBreaksStr joins one entry per break, and
 * logStr dispatches on the sealed AdBreakData subtype to a formatter for that type. Each entry
 * ends with a newline and a dashed divider, which keeps joined entries apart. JvmName fixes the
 * file's Java class name as AdBreakManagerKt.
 */
@file:JvmName("AdBreakManagerKt")

package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdStreamType

/**
 * An empty list yields an empty string, and entries have no separator besides each one's own
 * trailing divider.
 */
internal fun incomingAdBreaksStr(incoming: List<AdBreakData>): String = StringBuilder().apply {
    incoming.forEach { append("incoming=${it.logStr()}") }
}.toString()

/**
 * Smart casts make each branch call the subtype's own logStr rather than this one, so there is no
 * recursion, and the when is exhaustive.
 */
internal fun AdBreakData.logStr(): String = when (this) {
    is AdBreakData.Original -> logStr()
    is AdBreakData.SSAIModified -> logStr()
}

/**
 * The stitched start time is printed only for InStream breaks and the separate start time only for
 * Separate breaks; any other stream type shows NA for both.
 */
internal fun AdBreakData.Original.logStr(): String = "${AdBreakData.Original::class.simpleName}" +
        ", streamType=$streamType" +
        ", identifier=$identifier" +
        ", positionWithinStream=$positionWithinStream" +
        ", ${if (streamType == AdStreamType.InStream) "getStitchedStartTime()=$stitchedStartTime," else "getStitchedStartTime()=NA"}" +
        " ${if (streamType == AdStreamType.Separate) "getSeparateStartTime()=$separateStartTime" else "getSeparateStartTime()=NA"}" +
        ", startTime=$startTime" +
        ", totalDuration=$totalDuration" +
        ", number of ads: ${ads.size}" +
        ", playerType=$playerType" +
        ", eventSource=$eventSource" +
        "\n------------------------------------------------\n"

/**
 * Unlike the Original form, both start times are always printed, and originalStartTime is added.
 */
internal fun AdBreakData.SSAIModified.logStr(): String = "${AdBreakData.SSAIModified::class.simpleName}" +
        ", streamType=$streamType" +
        ", identifier=$identifier" +
        ", positionWithinStream=$positionWithinStream" +
        ", getStitchedStartTime()=$stitchedStartTime" +
        ", getSeparateStartTime()=$separateStartTime" +
        ", startTime=$startTime" +
        ", originalStartTime=$originalStartTime" +
        ", totalDuration=$totalDuration" +
        ", number of ads: ${ads.size}" +
        ", playerType=$playerType" +
        ", eventSource=$eventSource" +
        "\n------------------------------------------------\n"

internal const val NO_AD_TAG_URL_PROVIDED = "no_ad_tag_url_provided"
