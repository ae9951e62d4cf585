package com.dortano.feature.browse.mapper.data

import app.catalog.model.Badging.TuneInBadging
import app.catalog.model.Badging.TuneInBadging.Label
import app.mapper4.toVideoInfo
import browse.db.entity.TileBadgingEntity
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.time.temporal.WeekFields
import logging.Log

/**
 * Provides all the required data to create a [TuneInBadging].
 *
 * @Param zoneId [ZoneId]
 */
public data class TuneInBadgeMapperData(
    private val zoneId: ZoneId
) {

    private fun buildBadgeValue(message: String, value: String?): Label {
        if (value.isNullOrBlank()) return Label.ofLabelKey(message)
        // Length below 10 is read as yyyy-MM, e.g. "2024-03" gives month key ending in 3; other
        // short forms throw DateTimeParseException.
        return if (value.length < 10) { // Shorter than `yyyy-MM-dd`: a year and month only
            val yearMonth = YearMonth.parse(value)
            Label(
                labelKey = message,
                replacements = mapOf(
                    (
                        "%{MMMM}" to
                            Label.Replacement.Label("tuneInBadging.time.month.${yearMonth.month.value}")
                        )
                )
            )
        } else {
            // Exactly 10 characters is read as yyyy-MM-dd with no zone conversion.
            val localDate: LocalDate = if (value.length == 10) {
                // Date only value
                LocalDate.parse(value)
            } else if (value.contains('T', ignoreCase = false) && value.last() != 'Z') {
                // A local date-time without a trailing Z is taken as already local; its date is
                // used unchanged.
                LocalDateTime.parse(value).toLocalDate()
            } else {
                // Instant value, converted to a date in the given zone
                val instant = Instant.parse(value)
                // Values ending in Z are instants, so the date depends on zoneId; a late UTC time
                // can land on the next day in a later zone.
                instant.atZone(zoneId).toLocalDate()
            }
            // Sunday-based numbering gives Sunday 1 through Saturday 7, e.g. a Monday yields
            // "tuneInBadging.nextEpisodeDayWeek.2".
            if (message == "tuneInBadging.nextEpisodeDayWeek") {
                // Only the weekday is needed; the label key is suffixed with its Sunday-based number
                val weekdayNumber = localDate.get(WeekFields.SUNDAY_START.dayOfWeek())
                Label.ofLabelKey("$message.$weekdayNumber")
            } else {
                val monthValue = localDate.month.value
                val dayValue = localDate.dayOfMonth
                // Month is a label key to translate, while the day is inserted as its plain
                // number.
                Label(
                    labelKey = message,
                    replacements = mapOf(
                        ("%{MMMM}" to Label.Replacement.Label("tuneInBadging.time.month.$monthValue")),
                        ("%{D}" to Label.Replacement.Value(dayValue.toString()))
                    )
                )
            }
        }
    }

    /**
     * Creates [TuneInBadging] from [badging].
     *
     * @param badging the [TileBadgingEntity] object to be mapped
     * @return the constructed [TuneInBadging] object
     */
    public fun mapBadging(badging: TileBadgingEntity): TuneInBadging? {
        // Returns null when there is no badging, no message or a blank message.
        return badging.tuneInBadging?.let {
            val tuneInMessage = it.message ?: return null
            if (tuneInMessage.isBlank()) return null
            try {
                TuneInBadging(
                    message = tuneInMessage,
                    value = it.value,
                    renderHint = it.renderHint?.toVideoInfo(),
                    label = buildBadgeValue(tuneInMessage, it.value)
                )
            } catch (e: DateTimeParseException) {
                // Unparseable dates hide the badge rather than failing the whole mapping; other
                // exceptions still propagate.
                Log.error(e) { "Failed to parse TuneInBadge" }
                null
            }
        }
    }

    companion object
}
