/*
 * Turns an offer's stage and start time into a TimeInfo pair of label and time text for display.
 * The public entry points getTimeInfo, getInfoForAvailability and getAiringTypeInfo switch on
 * OfferStage and hand off to private builders. Those builders read fixed labels from dataHolder,
 * counted strings from labels, or the live label from livePropertiesAdapter. Builders that compare
 * times take now from clock and measure distances through timeUtil, and epoch millis are placed in
 * zoneId before formatting, so clock and zone can be pinned through the constructor.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Availability
import app.catalog2.BroadcastState
import catalog.Duration
import app.catalog2.OfferStage
import com.dortano.legacy.collectionadapter.adapter.dataholder.SingleLiveEventTimeInfoAdapterDataHolder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.time.Clock
import java.time.DateTimeException
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class AirTimeFormatter(
    private val labels: Labels,
    private val clock: Clock,
    private val timeUtil: TemporalDistance,
    private val zoneId: ZoneId,
    private val livePropertiesAdapter: TimeLabelMapper,
    private val dataHolder: SingleLiveEventTimeInfoAdapterDataHolder,
) {

    /**
     * isPdp is checked before isLive, so a PDP caller always gets the bare todayLabel; otherwise
     * the time or start label is prefixed, joined by one space.
     */
    private fun getNowInfo(isLive: Boolean, isPdp: Boolean): TimeInfo = when {
        isPdp ->
            TimeInfo(dataHolder.todayLabel, "")
        isLive ->
            TimeInfo(dataHolder.timeLabel + " " + dataHolder.todayLabel, "")
        else ->
            TimeInfo(dataHolder.startLabel + " " + dataHolder.todayLabel, "")
    }

    /**
     * Same pattern with tomorrowLabel, but isEpg is checked first and returns upNextLabel whatever
     * the other flags say.
     */
    private fun getAiringInfo(isLive: Boolean, isPdp: Boolean, isEpg: Boolean): TimeInfo = when {
        isEpg ->
            TimeInfo(dataHolder.upNextLabel, "")
        isPdp ->
            TimeInfo(dataHolder.tomorrowLabel, "")
        isLive ->
            TimeInfo(dataHolder.timeLabel + " " + dataHolder.tomorrowLabel, "")
        else ->
            TimeInfo(dataHolder.startLabel + " " + dataHolder.tomorrowLabel, "")
    }

    private fun getUnavailableInfo(): TimeInfo = TimeInfo(dataHolder.dateLabel, "")

    /**
     * A null start time yields the shared empty TimeInfo; otherwise the full weekday name plus a
     * comma, then month and day.
     */
    private fun getDateRangeInfo(displayStartTime: Long?): TimeInfo = displayStartTime?.let {
        TimeInfo(
            formatDate(it, "EEEE") + ",",
            formatDate(it, "MMMM d"),
        )
    } ?: TimeInfo.empty()

    /**
     * Returns an empty string rather than throwing when the millis are null, cannot be placed in
     * zoneId, or the pattern is rejected; ofPattern uses the default locale, so month and day
     * names follow it.
     */
    private fun formatDate(dateMillis: Long?, pattern: String): String {
        dateMillis ?: return ""
        val time = toZonedDateTime(dateMillis) ?: return ""
        return try {
            val df = DateTimeFormatter.ofPattern(pattern)
            val formatDate = df.format(time)

            // Only the clock-time pattern is lowercased, so output such as 7:05PM shows as 7:05pm.
            if (pattern == "h:mma") {
                formatDate.lowercase()
            } else {
                formatDate
            }
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    private fun getDateOnlyInfo(dateMillis: Long?): TimeInfo = dateMillis?.let {
        TimeInfo(
            dataHolder.title,
            formatDate(it, "MMMM d"),
        )
    } ?: TimeInfo.empty()

    private fun getRelativeTimeInfo(dateMillis: Long?): TimeInfo {
        dateMillis ?: return TimeInfo.empty()
        val time = toZonedDateTime(dateMillis) ?: return TimeInfo.empty()

        val now = ZonedDateTime.now(clock)
        val secondsBetween = timeUtil.distanceInSeconds(now, time)

        // The check is inclusive, so a distance of exactly 60 seconds still reads as now.
        if (secondsBetween <= 60) {
            return TimeInfo(dataHolder.nowLabel, "")
        }

        val minutes = timeUtil.distanceInMinutes(now, time)
        val hours = timeUtil.distanceInHours(now, time)
        val days = timeUtil.distanceInDays(now, time, true)

        // Example: days 0 with hours 3 gives hoursLabel filled with 3; days 0, hours 0 and minutes
        // 45 sets the mins placeholder to "45". Any other day count, negative included, falls to
        // the date-plus-year branch.
        return when (days) {
            0 -> {
                if (hours > 0) {
                    TimeInfo(labels.getString(LabelStringIds.hoursLabel, hours), "")
                } else {
                    TimeInfo(
                        labels.getFormattedString(
                            LabelStringIds.minutesLabel,
                            "mins" to "$minutes",
                        ),
                        "",
                    )
                }
            }

            1 -> {
                // Example: days 1 with hours 30 shows startedLabel, while hours 20 shows the hours
                // label with 20.
                if (hours > 24) {
                    TimeInfo(dataHolder.startedLabel, "")
                } else {
                    TimeInfo(labels.getString(LabelStringIds.hoursLabel, hours), "")
                }
            }

            in 2..6 ->
                TimeInfo(
                    formatDate(dateMillis, "EEEE") + ",",
                    formatDate(dateMillis, "MMMM d"),
                )

            else ->
                TimeInfo(
                    formatDate(dateMillis, "MMMM d") + ",",
                    formatDate(dateMillis, "u"),
                )
        }
    }

    /**
     * Uses the Instant overload of distanceInDays; day 0 pairs liveLabel with a lowercased clock
     * time, day 1 uses remainingLabel, and any other value gives endLabel with month and day.
     */
    private fun getInstantInfo(instant: Instant?): TimeInfo {
        instant ?: return TimeInfo.empty()

        val dateMillis = instant.toEpochMilli()
        val now = ZonedDateTime.now(clock)
        val daysFromNow = timeUtil.distanceInDays(
            now,
            instant,
        )
        return when {
            daysFromNow == 0 -> {
                TimeInfo(dataHolder.liveLabel + ",", formatDate(dateMillis, "h:mma"))
            }

            daysFromNow == 1 -> {
                TimeInfo(dataHolder.remainingLabel + ",", formatDate(dateMillis, "h:mma"))
            }

            else -> {
                TimeInfo(dataHolder.endLabel, formatDate(dateMillis, "MMMM d"))
            }
        }
    }

    /**
     * Same shape as getInstantInfo but with a bullet separator and a near-now check returning
     * startingNowLabel; past day 1 the date fills the label slot and the clock time the second.
     */
    private fun getTimeOfDayInfo(dateMillis: Long?): TimeInfo {
        dateMillis ?: return TimeInfo.empty()
        val time = toZonedDateTime(dateMillis) ?: return TimeInfo.empty()

        val now = ZonedDateTime.now(clock)
        val secondsBetween = timeUtil.distanceInSeconds(now, time)

        if (secondsBetween <= 60) {
            return TimeInfo(dataHolder.startingNowLabel, "")
        }

        val daysFromNow = timeUtil.distanceInDays(
            now,
            time,
        )
        return when {
            daysFromNow == 0 -> {
                TimeInfo(dataHolder.liveLabel + " \u2022", formatDate(dateMillis, "h:mma"))
            }

            daysFromNow == 1 -> {
                TimeInfo(dataHolder.remainingLabel + " \u2022", formatDate(dateMillis, "h:mma"))
            }

            else -> {
                TimeInfo(
                    formatDate(dateMillis, "MMMM d") + " \u2022",
                    formatDate(dateMillis, "h:mma"),
                )
            }
        }
    }

    /**
     * Turns a DateTimeException into null, which every caller maps to empty output.
     */
    private fun toZonedDateTime(epochMillis: Long) = try {
        Instant.ofEpochMilli(epochMillis).atZone(zoneId)
    } catch (_: DateTimeException) {
        null
    }

    /**
     * Month and day text, or an empty string for null or unconvertible millis.
     */
    fun formatDateMillis(dateMillis: Long?) = formatDate(dateMillis, "MMMM d")

    /**
     * Concluded gets upNextLabel through the EPG flag and Live goes straight to
     * livePropertiesAdapter; other stages go through getTimeInfo with no airing type, so isLive is
     * false there.
     */
    fun getInfoForAvailability(availability: Availability?, displayStartTime: Long?): TimeInfo = when (availability?.offerStage) {
        OfferStage.Concluded -> {
            getAiringInfo(isLive = false, isPdp = false, isEpg = true)
        }

        OfferStage.Live -> {
            livePropertiesAdapter.displayLabel(displayStartTime)
        }

        else -> {
            getTimeInfo(availability, displayStartTime, airingType = null)
        }
    }

    /**
     * Returns empty for every stage when displayStartTime is null or unconvertible, because that
     * check runs before the stage switch.
     */
    fun getAiringTypeInfo(
        availability: Availability?,
        displayStartTime: Long?,
        airingType: BroadcastState?,
    ): TimeInfo {
        val isLive = airingType == BroadcastState.Live
        val now = ZonedDateTime.now(clock)
        val startTime = displayStartTime?.let { toZonedDateTime(it) } ?: return TimeInfo.empty()

        return when (availability?.offerStage) {
            OfferStage.Concluded -> {
                getAiringInfo(isLive, isPdp = true, isEpg = false)
            }

            OfferStage.Live -> {
                // A Live offer whose start is still ahead shows the time-of-day text; the live
                // label appears only once now is strictly after the start, as in isLiveNow.
                if (now.isAfter(startTime)) {
                    livePropertiesAdapter.displayLabel(displayStartTime)
                } else {
                    return getTimeOfDayInfo(displayStartTime)
                }
            }

            // The PDP flag means this always yields the bare todayLabel.
            OfferStage.Cancelled -> {
                getNowInfo(isLive, isPdp = true)
            }

            else -> {
                return getTimeInfo(availability, displayStartTime, airingType)
            }
        }
    }

    /**
     * This when has a branch per OfferStage value plus null and no else, so a new stage stops
     * compilation until it is handled here.
     */
    fun getTimeInfo(availability: Availability?, displayStartTime: Long?, airingType: BroadcastState?): TimeInfo {
        availability ?: return TimeInfo.empty()

        val isLive = airingType == BroadcastState.Live

        return when (availability.offerStage) {
            OfferStage.Expired -> {
                getDateRangeInfo(displayStartTime)
            }

            OfferStage.Upcoming -> {
                getTimeOfDayInfo(displayStartTime)
            }

            OfferStage.Concluded -> {
                getAiringInfo(isLive, isPdp = false, isEpg = false)
            }

            OfferStage.Postponed -> {
                getDateOnlyInfo(displayStartTime)
            }

            OfferStage.Delayed -> {
                getUnavailableInfo()
            }

            OfferStage.Cancelled -> {
                getNowInfo(isLive, isPdp = false)
            }

            OfferStage.Replay -> {
                getRelativeTimeInfo(displayStartTime)
            }

            OfferStage.Live -> {
                livePropertiesAdapter.displayLabel(displayStartTime)
            }

            OfferStage.UpcomingReplay -> {
                // This stage formats customerPlayableDateTime, not displayStartTime.
                getInstantInfo(availability.customerPlayableDateTime)
            }

            null -> {
                TimeInfo.empty()
            }
        }
    }

    /**
     * Equal times count as not live, since isAfter is strict.
     */
    fun isLiveNow(offerStage: OfferStage?, displayStartTime: Long?): Boolean {
        val now = ZonedDateTime.now(clock)
        val startTime = displayStartTime?.let { toZonedDateTime(it) }
        return offerStage == OfferStage.Live && startTime != null && now.isAfter(startTime)
    }

    /**
     * False for a null duration; true if any of the three unit fields is set, even to zero.
     */
    fun hasDuration(duration: Duration?) =
        duration?.durationMinutes != null ||
            duration?.durationSeconds != null ||
            duration?.durationMilliseconds != null
}
