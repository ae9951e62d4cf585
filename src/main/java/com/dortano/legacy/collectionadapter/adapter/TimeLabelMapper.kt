/*
 * Produces relative time texts and progress percentages for live and scheduled content, reading
 * the current time from the injected clock, so a fixed clock gives fixed results. Schedule items
 * give their start in epoch seconds, while display start times come in epoch milliseconds. Text
 * comes from localised strings with named placeholders, and the headline labels (recent, elapsed,
 * past, upcoming) come from the data holder. A missing or unconvertible time yields
 * TimeInfo.empty().
 */
package com.dortano.legacy.collectionadapter.adapter

import com.dortano.legacy.collectionadapter.adapter.dataholder.LivePropertiesAdapterDataHolder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.catalog2.OfferStage
import app.catalog2.SingleLiveEvent
import app.schedule.model.ChannelScheduleItem
import assets.findFormat
import java.time.DateTimeException
import java.time.Duration
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class TimeLabelMapper(
    private val clock: Clock,
    private val labels: Labels,
    private val timeUtil: TemporalDistance,
    private val adapterUtils: AdapterUtils,
    private val zoneId: ZoneId,
    private val dataHolder: LivePropertiesAdapterDataHolder,
) {
    fun scheduleLabel(scheduleItem: ChannelScheduleItem): TimeInfo = elapsedLabel(Instant.ofEpochSecond(scheduleItem.startTimeUtc))

    fun displayLabel(displayStartTime: Long?): TimeInfo = relativeTimeLabel(displayStartTime?.let(Instant::ofEpochMilli))

    fun progressOf(scheduleItem: ChannelScheduleItem): Double {
        val start = Instant.ofEpochSecond(scheduleItem.startTimeUtc)
        val duration = Duration.ofSeconds(scheduleItem.durationSeconds)
        return progressPercent(start, duration)
    }

    fun progressOfEvent(singleLiveEvent: SingleLiveEvent): Double {
        // Without a start time or duration there is no basis for progress, so 0.0 is returned.
        val start = singleLiveEvent.displayStartTime?.let(Instant::ofEpochMilli) ?: return 0.0
        val duration = singleLiveEvent.duration?.durationSeconds
            ?.let(Duration::ofSeconds)
            ?: return 0.0

        // Replays measure progress by stream position rather than wall time: a position of 1800 in
        // a 3600-second event gives 50.0, and a missing position counts as the start.
        val replayStage = findFormat(singleLiveEvent)?.eventStage == OfferStage.Replay

        return if (replayStage) {
            val position = singleLiveEvent.streamPosition ?: 0L
            (position.toDouble() / duration.seconds * 100).coerceIn(0.0, 100.0)
        } else {
            progressPercent(start, duration)
        }
    }

    private fun elapsedLabel(instant: Instant?): TimeInfo {
        if (instant == null) return TimeInfo.empty()
        val duration = Duration.between(instant, Instant.now(clock))
        // Covers anything up to a minute ago and also every start still in the future, since that
        // gives a negative duration; the value text is then empty.
        if (duration.seconds <= 60L) {
            return TimeInfo(timeLabels = dataHolder.recentTimeLabel, timeValue = "")
        }

        // Days are checked first, so hours is at most 23 when it is used; minutes is the remainder
        // after whole hours, e.g. 2h05m elapsed gives hours 2 and mins 5.
        val days = duration.toDays()
        val hours = duration.toHours()
        val minutes = duration.toMinutes() % 60

        val value = when {
            days > 0 -> labels.getString(LabelStringIds.elapsedDays, days.toInt())
            hours > 0 -> labels.getFormattedString(
                LabelStringIds.elapsedHoursMinutes,
                "hours" to hours.toString(),
                "mins" to minutes.toString(),
            )
            minutes > 0 -> labels.getFormattedString(
                LabelStringIds.elapsedMinutes,
                "mins" to minutes.toString(),
            )
            else -> ""
        }

        return TimeInfo(timeLabels = dataHolder.elapsedTimeLabel, timeValue = value)
    }

    private fun progressPercent(start: Instant, duration: Duration): Double {
        val elapsed = Duration.between(start, Instant.now(clock))
        // A start still ahead gives 0.0 and a finished programme is capped at 100.0; e.g. 30
        // minutes into a one-hour slot gives 50.0.
        if (elapsed.isNegative) return 0.0
        val percent = elapsed.seconds.toDouble() / duration.seconds * 100
        return percent.coerceIn(0.0, 100.0)
    }

    private fun relativeTimeLabel(instant: Instant?): TimeInfo {
        if (instant == null) return TimeInfo.empty()

        val zonedInstant = try {
            // atZone throws DateTimeException when the instant lies outside the supported range;
            // that case yields an empty result instead of failing.
            instant.atZone(zoneId)
        } catch (e: DateTimeException) {
            return TimeInfo.empty()
        }

        val now = ZonedDateTime.now(clock)
        // True when now is after the instant, meaning the event has already started, so this flag
        // selects the past strings throughout.
        val diffIsInFuture = now.isAfter(zonedInstant)
        // The whole difference is checked, so only differences under a minute take the seconds
        // branch.
        val sameMinute = Duration.between(zonedInstant, now).toMinutes() == 0L
        val totalSeconds = timeUtil.distanceInSeconds(now, zonedInstant)

        if (sameMinute) {
            val value = if (diffIsInFuture) {
                // In the seconds branch the whole text goes into timeLabels and timeValue stays
                // empty.
                labels.getString(LabelStringIds.pastSeconds, totalSeconds)
            } else {
                labels.getString(LabelStringIds.upcomingSeconds, totalSeconds)
            }

            return TimeInfo(timeLabels = value, timeValue = "")
        }

        val timeLabel = if (diffIsInFuture) dataHolder.pastTimeLabel else dataHolder.upcomingTimeLabel

        val minutes = timeUtil.distanceInMinutes(now, zonedInstant)
        val hours = timeUtil.distanceInHours(now, zonedInstant)
        val days = timeUtil.distanceInDays(now, zonedInstant, true)

        val value = when {
            days > 0 -> {
                if (diffIsInFuture) {
                    labels.getString(LabelStringIds.pastDays, days)
                } else {
                    labels.getFormattedString(
                        LabelStringIds.upcomingDays,
                        "days" to days.toString(),
                    )
                }
            }
            hours > 0 -> {
                if (diffIsInFuture) {
                    labels.getFormattedString(
                        LabelStringIds.pastHoursMinutes,
                        "hours" to hours.toString(),
                        "mins" to (minutes - hours * 60).toString(),
                    )
                } else {
                    // Upcoming hours show only the hour count plus a unit word fetched with that
                    // count; these placeholder names (hour, hourLabel, and min, minLabel below)
                    // differ from the past strings' hours and mins and must match their templates.
                    labels.getFormattedString(
                        LabelStringIds.upcomingHours,
                        "hour" to hours.toString(),
                        "hourLabel" to labels.getString(LabelStringIds.hourUnit, hours),
                    )
                }
            }
            minutes > 0 -> {
                if (diffIsInFuture) {
                    labels.getFormattedString(
                        LabelStringIds.pastMinutes,
                        "mins" to minutes.toString(),
                    )
                } else {
                    labels.getFormattedString(
                        LabelStringIds.upcomingMinutes,
                        "min" to minutes.toString(),
                        "minLabel" to labels.getString(LabelStringIds.minuteUnit, minutes),
                    )
                }
            }
            else -> ""
        }

        return TimeInfo(timeLabels = timeLabel, timeValue = value)
    }
}
