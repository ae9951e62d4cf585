/*
 * One companion ad break with its ads, where only trackingEvents can be changed in place and it
 * starts empty unless supplied.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.metadata.Tracking

public data class CompanionAdBreakData(
    val identifier: String,
    val availProgramDateTime: String?,
    val startTime: String?,
    val startTimeInSeconds: Double,
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    val ads: List<CompanionAdData>
)
