package com.dortano.feature.channels

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import com.dortano.core.common.extensions.between
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration

internal class ChannelScheduleItemFinderImpl(
    private val clock: Clock,
) : ChannelScheduleItemFinder {
    /**
     * Finds the schedule item that contains the given instant.
     * For non-linear channels without such an item, the next upcoming item is returned instead.
     *
     * @param channel The channel to search
     * @param instant The instant to find the schedule item for
     * @return The matching schedule item, or null if no such item exists
     */
    override fun findItemAt(
        channel: ChannelItem,
        instant: Instant,
    ): ChannelBroadcast? {
        // The range is closed on both ends, so an instant exactly at one item's end and the next's
        // start matches the earlier item, since firstOrNull keeps list order.
        val item = channel.scheduleItems.firstOrNull { item ->
            val startTime = item.startTime
            val endTime = startTime.plus(item.duration)
            (startTime..endTime).contains(instant)
        }

        return when {
            // Linear channels never fall back to an upcoming item; outside every broadcast they
            // return null.
            channel.channelType == "linearChannel" -> item
            item == null -> {
                // Assumes items are ordered by start time, so the first later start is the next
                // one up.
                channel.scheduleItems.firstOrNull { broadcast ->
                    broadcast.startTime > instant
                }
            }
            else -> item
        }
    }

    /**
     * Calculates the remaining duration of the current schedule item based on the current time.
     *
     * @param channel The channel to search
     * @return The duration until the end of the current broadcast, or null if no current broadcast exists
     */
    override fun getRemainingDuration(channel: ChannelItem): Duration? {
        val now = Instant.now(clock)
        val currentBroadcast = findItemAt(channel, now) ?: return null
        if (currentBroadcast.startTime > now) return null

        val broadcastEndTime = currentBroadcast.startTime.plus(currentBroadcast.duration)
        // Can be zero when now equals the end time, because the containing range includes its end;
        // a fallback upcoming item on a non-linear channel is not current, so it yields null above.
        return Duration.between(now, broadcastEndTime)
    }

    /**
     * Gets the current schedule item for a channel based on the current time.
     *
     * @param channel The channel to search
     * @return The current schedule item, or null if unable to find current schedule item
     */
    override fun getCurrentItem(channel: ChannelItem): ChannelBroadcast? = findItemAt(channel, Instant.now(clock))
}
