/*
 * Builds log text for ad breaks. describeAdBreaks prefixes each break with "incoming=" and passes
 * it to describeAdBreak, which picks one of two formatters by the AdBreak subtype. Each formatter
 * ends its entry with a dashed line, so the concatenated entries stay visually apart.
 */
package eltero

import ads.model3.AdBreak
import ads.model3.AdPlacementType

fun describeAdBreaks(incoming: List<AdBreak>): String =
    StringBuilder().apply {
        incoming.forEach { append("incoming=${describeAdBreak(it)}") }
    }.toString()

fun describeAdBreak(adBreak: AdBreak): String =
    when (adBreak) {
        is AdBreak.Original -> describeAdBreakDetails(adBreak)
        is AdBreak.SSAIModified -> describeAdDetails(adBreak)
    }


/**
 * The stitched start time is printed only for InStream breaks, and the effective start time only
 * for Separate ones. The other shows NA, so an InStream break yields
 * getStitchedStartTime()=<value>, followed by getSeparateStartTime()=NA.
 */
fun describeAdBreakDetails(adBreak: AdBreak.Original): String =
    with(adBreak) {
        "${this::class.simpleName}, streamType=$streamType, identifier=$identifier, " +
                "positionWithinStream=$positionWithinStream, " +
                "${if (streamType == AdPlacementType.InStream) "getStitchedStartTime()=$stitchedStartTime," else "getStitchedStartTime()=NA"} " +
                "${if (streamType == AdPlacementType.Separate) "getSeparateStartTime()=$effectiveStartTime" else "getSeparateStartTime()=NA"}, " +
                "startTime=$startTime, " +
                "totalDuration=$totalDuration, number of ads: ${ads.size}, " +
                "playerType=$playerType, eventSource=$eventSource" + "\n------------------------------------------------\n"
    }

/**
 * Unlike the Original formatter, this one always prints both start times and adds
 * originalStartTime.
 */
fun describeAdDetails(adBreak: AdBreak.SSAIModified): String =
    with(adBreak) {
        "${this::class.simpleName}, streamType=$streamType, identifier=$identifier, " +
                "positionWithinStream=$positionWithinStream, " +
                "getStitchedStartTime()=$stitchedStartTime, " +
                "getSeparateStartTime()=$effectiveStartTime, " +
                "startTime=$startTime, " +
                "originalStartTime=$originalStartTime, " +
                "totalDuration=$totalDuration, number of ads: ${ads.size}, " +
                "playerType=$playerType, eventSource=$eventSource" + "\n------------------------------------------------\n"
    }
