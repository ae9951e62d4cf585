package com.dortano.feature.channels

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import java.time.Instant
import kotlin.time.Duration

/**
 * Utility class for finding schedule items based on their start time and duration
 */
interface ChannelScheduleItemFinder {
    /**
     * Finds the schedule item that contains the given instant.
     * For non-linear channels without such an item, the next upcoming item is returned instead.
     *
     * @param channel The channel to search
     * @param instant The instant to find the schedule item for
     * @return The matching schedule item, or null if no such item exists
     */
    fun findItemAt(channel: ChannelItem, instant: Instant): ChannelBroadcast?

    /**
     * Calculates the remaining duration of the current schedule item based on the current time.
     *
     * @param channel The channel to search
     * @return The duration until the end of the current broadcast, or null if no current broadcast exists
     */
    fun getRemainingDuration(channel: ChannelItem): Duration?

    /**
     * Gets the current schedule item for a channel based on the current time.
     *
     * @param channel The channel to search
     * @return The current schedule item, or null if unable to find current schedule item
     */
    fun getCurrentItem(channel: ChannelItem): ChannelBroadcast?
}
