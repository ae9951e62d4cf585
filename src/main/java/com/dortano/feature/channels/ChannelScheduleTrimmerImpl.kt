/*
 * Narrows a channel's schedule so it begins at its current item, chosen through
 * ChannelScheduleItemFinder; linear channels keep at most two items, and VOD channels keep every
 * item from the current one on.
 */
package com.dortano.feature.channels

import app.badging.ChannelItem
import java.time.Instant

internal class ChannelScheduleTrimmerImpl(
    private val scheduleItemFinder: ChannelScheduleItemFinder,
) : ChannelScheduleTrimmer {

    override suspend fun trimSchedule(
        channel: ChannelItem,
        reference: Instant?,
    ): ChannelItem = when (channel) {
        is ChannelItem.LinearChannel -> {
            val currentItem = if (reference != null) {
                scheduleItemFinder.findItemAt(channel, reference)
            } else {
                scheduleItemFinder.getCurrentItem(channel)
            }
            // indexOf gives -1 when no item matches, including when the finder returned null, and
            // that selects the first-two fallback.
            val nowIndex = channel.scheduleItems.indexOf(currentItem)

            // Calculate the visible window using the obtained 'nowIndex'.
            val visibleItems =  if (nowIndex >= 0) {
                // Capped at the list size: with 5 items and nowIndex 4, subList(4, 5) keeps one
                // item.
                val newUpcomingItemIndex = (nowIndex + 2).coerceAtMost(channel.scheduleItems.size)
                channel.scheduleItems.subList(nowIndex, newUpcomingItemIndex)
            } else {
                channel.scheduleItems.take(2)
            }

            channel.copy(scheduleItems = visibleItems)
        }

        is ChannelItem.VodChannel -> {
            val currentItem = scheduleItemFinder.getCurrentItem(channel)
            // Matched by name; with no current item nothing matches, and the channel comes back
            // unchanged.
            val nowIndex = channel.scheduleItems.indexOfFirst { scheduleItem ->
                currentItem?.name == scheduleItem.name
            }
            if (nowIndex >= 0) {
                channel.copy(scheduleItems = channel.scheduleItems.subList(nowIndex, channel.scheduleItems.size))
            } else {
                channel
            }
        }
    }
}
