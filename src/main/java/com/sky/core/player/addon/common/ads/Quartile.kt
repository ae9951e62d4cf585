/*
 * Ad playback milestones in declared order; UNKNOWN has ordinal zero.
 */
package com.sky.core.player.addon.common.ads

enum class Quartile {
    UNKNOWN,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    VIEWED_TO_COMPLETION
}
