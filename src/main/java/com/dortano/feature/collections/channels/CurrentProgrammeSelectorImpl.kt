/*
 * Picks the programme airing at the injected clock's current second, falling back to the channel's
 * last schedule item when none covers it.
 */
package com.dortano.feature.collections.channels

import app.schedule.model.ChannelScheduleItem
import app.schedule.model.ContentItem
import java.time.Clock
import java.time.Instant

internal class CurrentProgrammeSelectorImpl(
    private val clock: Clock,
) : CurrentProgrammeSelector {

    override fun getCurrentProgramme(channel: ContentItem): ChannelScheduleItem {
        val instant = Instant.now(clock)
        return channel.findCurrentProgramme(instant)
    }

    private fun ContentItem.findCurrentProgramme(instant: Instant): ChannelScheduleItem {
        val now = instant.epochSecond
        val current = scheduleItems.find {
            val startTime = it.startTimeUtc
            val endTime = startTime + it.durationSeconds
            //  Inclusive of start and exclusive of end: current in [start, end)
            startTime <= now && now < endTime
        }

        // find takes the first match in list order. With no match, last() throws on an empty
        // schedule, so a channel needs at least one item. Example: start 1000, duration 600 covers
        // 1000 to 1599.
        return current ?: scheduleItems.last()
    }
}
