package com.sky.core.player.common.ads

/**
 * Companion adBreak data. i.e the data describing the companion adBreak.
 *
 * @property identifier The String identifier denoting the companionAdBreak.
 * @property availProgramDateTime An optional [String] holding the program date time of the avail.
 * @property startTime An optional [String] representing the start time of the [AdBreak].
 * @property startTimeInSeconds Represents the wall clock time at which the ad started.
 * @property trackingEvents A [List] of the [CompanionAdBreakTrackingEvent] to be tracked by this period.
 * @property ads A [List] of the [CompanionAdData] used in this period.
 */
public data class CompanionAdBreakData(
    val identifier: String,
    val availProgramDateTime: String?,
    val startTime: String?,
    val startTimeInSeconds: Double,
    val trackingEvents: List<CompanionAdBreakTrackingEvent>,
    val ads: ArrayList<CompanionAdData>,
)
