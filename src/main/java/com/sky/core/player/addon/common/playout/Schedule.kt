/*
 * Pairs a schedule id with its restriction list, which may be null.
 */
package com.sky.core.player.addon.common.playout

data class Schedule(
    val id: String,
    val restrictions: List<ScheduleRestriction>?
)
