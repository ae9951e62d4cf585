package com.sky.core.player.addon.common.playout

/**
 * All the restriction types
 */
enum class ScheduleRestrictionType(val value: String) {
    /**
     * Each value carries its lowercase string form for text mapping.
     */
    NONE("none"),
    EMBARGO("embargo"),
}
