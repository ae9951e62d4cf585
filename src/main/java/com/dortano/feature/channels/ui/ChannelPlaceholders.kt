/*
 * Gives each linear channel whose schedule is empty two placeholder schedule items, and returns
 * all other channels and non-empty schedules as they are, in their original order.
 */
package com.dortano.feature.channels.ui

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.ContentType2
import app.badging.LinearChannelScheduleItem
import java.time.Duration
import java.time.Instant

class ChannelPlaceholders(
) {
    private fun placeholderChannel(index: Int) =
        LinearChannelScheduleItem(
            id = ChannelBroadcast.ItemId("id$index"),
            startTime = Instant.EPOCH,
            duration = Duration.ZERO,
            data = LinearChannelScheduleItem.ScheduleItemData(
                ContentType2.Linear,
                null, null, null, null, null, null, null, null, null, null,
                false,
                null, null, null, null, null,
            ),
        )

    fun fillEmptySchedules(channels: List<ChannelItem>): List<ChannelItem> =
        channels.map {
            when (it) {
                is ChannelItem.LinearChannel -> {
                    if (it.scheduleItems.isEmpty()) {
                        // The two calls give the distinct ids "id0" and "id1". Copy returns a new
                        // channel, so the input list's items are left untouched.
                        it.copy(scheduleItems = listOf(placeholderChannel(0), placeholderChannel(1)))
                    } else {
                        it
                    }
                }
                else -> it
            }
        }

}
