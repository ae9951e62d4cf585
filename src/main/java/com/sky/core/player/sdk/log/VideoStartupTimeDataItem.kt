package com.sky.core.player.sdk.log

import app.startup2.VideoStartUpTime

/**
 * Slot of time, after a requested content play is issued, of the total elapsed start-up time.
 *
 * @param group The activity/task being performed.
 * @param duration The duration the activity/task took to complete.
 */
class VideoStartupTimeDataItem(private val group: String, private val duration: Long) {

    /** Returns this item as a [VideoStartUpTime] metric. */
    fun toMetric() = VideoStartUpTime(group, duration)

    /**
     * Two items are equal only when both group and duration match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is VideoStartupTimeDataItem) {
            return false
        }

        if (group != other.group) {
            return false
        }
        if (duration != other.duration) {
            return false
        }

        return true
    }

    /**
     * Built from the same two fields as equals, so equal items always hash alike; for example
     * group hash 10 and duration 5 give 10 * 31 + 5 = 315.
     */
    override fun hashCode() = group.hashCode() * 31 + duration.hashCode()

    override fun toString() = "VideoStartupTimeDataItem(group=$group, duration=$duration)"
}
