/*
 * Works out how long to wait before refreshing channels from the remaining durations the schedule
 * item finder reports per channel, falling back to defaultDelay when none is available.
 */
package com.dortano.feature.channels.repository

import app.badging.ChannelItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelScheduleItemFinder
import kotlin.time.Duration
import logging.Log

@Instrumented
class ChannelDurationCalculator(private val channelScheduleItemFinder: ChannelScheduleItemFinder) {
    fun calculateUpdateDelay(channels: List<ChannelItem>): Duration {
        return findLastDuration(channels) ?: defaultDelay
    }

    /**
     * Channels the finder returns null for are dropped. The result is the last remaining duration
     * in list order, not the shortest, so channel order decides it. An empty or all-null list
     * gives null.
     */
    private fun findLastDuration(channels: List<ChannelItem>): Duration? {
        val durations = channels.mapNotNull {
            findDuration(it)
        }

        // Reversing before take prints up to the last 15 durations with the last one first, so the
        // first value logged is the one returned.
        Log.d(tag = "Channels") {
            "Next 15 ScheduleItems durations until end: " +
                durations.reversed().take(15)
        }

        return durations.lastOrNull()
    }

    private fun findDuration(channel: ChannelItem) =
        channelScheduleItemFinder.getRemainingDuration(channel)
}
