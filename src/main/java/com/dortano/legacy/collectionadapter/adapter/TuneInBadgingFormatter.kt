/*
 * Builds the display text of a tune-in badging from a label key and an optional date string.
 * formatBadging resolves the key, or uses formatDateMessage to fill month and day placeholders
 * from the parsed date. It then truncates the text to 44 characters with an ellipsis, uppercases
 * it and returns a copy carrying formattedMessage. Any exception while formatting is logged and
 * leaves formattedMessage null.
 */
package com.dortano.legacy.collectionadapter.adapter

import com.selnelix.domain.node.entity.common.BadgingTuneInBadging
import com.dortano.ui.labels.Labels
import logging.Log2
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.WeekFields

internal class TuneInBadgingFormatter(
    private val zoneId: ZoneId,
    private val labels: Labels,
) {

    companion object {
        private const val MESSAGE_LENGTH = 44
        /**
         * A 50-character text becomes 41 characters plus the single "…" character, 42 in total.
         */
        private const val TRUNCATE_LENGTH = MESSAGE_LENGTH - 3 // Used to displayed ellipsis
    }

    private fun formatDateMessage(
        message: String,
        dateValue: String,
    ): String {

        // YearMonth (Pattern: "yyyy-MM")
        if (dateValue.length < 10) {
            // A value such as "2024-07" fills only %{MMMM}, here with the label for month 7.
            val yearMonth = YearMonth.parse(dateValue)
            val month = labels.getLabelByKey("tuneInBadging.time.month.${yearMonth.month.value}")
            val monthMessage = labels.getLabelByKey(message).replace("%{MMMM}", month)
            return monthMessage
        }

        // LocalDate (Pattern "yyyy-MM-dd")
        val date = when {
            // The parser is chosen by the shape of the string. "2024-07-05" has length 10. A value
            // containing T and not ending in Z is a local date-time. Anything else is parsed as an
            // Instant and dated in zoneId.
            dateValue.length == 10 ->
                LocalDate.parse(dateValue)
            // LocalDateTime (Pattern yyyy-MM-ddTHH:mm)
            dateValue.contains('T') && dateValue.last() != 'Z' ->
                LocalDateTime.parse(dateValue).toLocalDate()
            // Instant (Pattern yyyy-MM-ddTHH:mm:paywall2.SSSX)
            else ->
                Instant.parse(dateValue).atZone(zoneId).toLocalDate()
        }

        if (message == "tuneInBadging.nextEpisodeDayWeek") {
            // Numbering runs from Sunday = 1 to Saturday = 7, so a Wednesday gives the key
            // "tuneInBadging.nextEpisodeDayWeek.4".
            val dayOfWeek = date.get(WeekFields.SUNDAY_START.dayOfWeek())
            return labels.getLabelByKey("$message.$dayOfWeek").uppercase()
        }

        val monthValue = date.month
        val dayOfTheMonth = date.dayOfMonth

        val month = labels.getLabelByKey("tuneInBadging.time.month.${monthValue.value}")
        // A label without these placeholders comes back unchanged.
        val msg = labels.getLabelByKey(message)
            .replace("%{MMMM}", month)
            .replace("%{D}", dayOfTheMonth.toString())
        return msg
    }

    private fun truncateText(text: String): String {
        if (text.length <= MESSAGE_LENGTH) {
            return text
        }
        return text.take(TRUNCATE_LENGTH) + "…"
    }

    fun formatBadging(badging: BadgingTuneInBadging?): BadgingTuneInBadging? {
        // && binds tighter than ||, so the result is null only for a null badging or when both
        // message and value are empty.
        if (badging == null || badging.message.isNullOrEmpty() && badging.value.isNullOrEmpty()) {
            return null
        }

        val formattedMessage = when {
            // Without a date, the message is a plain label key, and a null message gives null.
            badging.value.isNullOrEmpty() -> badging.message?.let { labels.getLabelByKey(it) }

            else -> try {
                formatDateMessage(
                    badging.message.orEmpty(),
                    badging.value.orEmpty()
                )
            } catch (e: Exception) {
                // A parse or lookup failure does not reach the caller. The badging is still
                // returned, with a null formattedMessage.
                Log2.error(e) { "Error formatting tuneInMessage" }
                null
            }
        }
            ?.let(::truncateText)
            ?.uppercase()

        // copy keeps every other field of the input badging.
        return badging.copy(formattedMessage = formattedMessage)
    }
}
