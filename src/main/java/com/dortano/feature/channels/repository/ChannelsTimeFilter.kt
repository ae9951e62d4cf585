/*
 * Trims each channel's schedule to the broadcasts still running or yet to start at one instant
 * taken from the provider. Linear channels always stay in the result, even with an empty schedule,
 * while VOD channels left with no items are dropped.
 */
package com.dortano.feature.channels.repository

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import java.time.Instant

internal class ChannelsTimeFilter(
    private val channelsStartTimeProvider: InstantProvider,
) {

    fun filterChannels(channels: List<ChannelItem>): List<ChannelItem> {
        // Read once, so every channel is compared against the same instant.
        val currentTime = channelsStartTimeProvider.get()
        return channels.mapNotNull { channel ->
            when (channel) {
                is ChannelItem.LinearChannel -> {
                    channel.copy(
                        scheduleItems = filterActive(channel.scheduleItems, currentTime),
                    )
                }

                is ChannelItem.VodChannel -> {
                    // The end must be strictly later than now: a broadcast starting at 10:00 and
                    // lasting 30 minutes is gone at exactly 10:30.
                    val items = filterActive(channel.scheduleItems, currentTime)
                    if (items.isEmpty()) {
                        null
                    } else {
                        channel.copy(scheduleItems = items)
                    }
                }
            }
        }
    }

    // Keeps only the broadcasts that have not ended yet at the given instant.
    private fun <T : ChannelBroadcast> filterActive(
        list: List<T>,
        instant: Instant,
    ): List<T> = list.filter {
        (it.startTime + it.duration) > instant
    }
}
