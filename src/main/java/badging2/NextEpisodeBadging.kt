/*
 * Turns a tune-in source's message key and date string into a badge, or null when both are empty.
 * buildBadge picks the badge form from the date's shape. With no date, only the key is kept. A
 * date under ten characters is read as a year and month. The day-of-week key gets the weekday
 * appended. Any other date fills month and day replacements. parseDate accepts a plain date, a
 * local date-time or an instant.
 */
package badging2

import app.catalog2.BadgingTuneInSource
import app.content.ui.PdpUiModel
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.WeekFields

fun BadgingTuneInSource.buildBadge(): PdpUiModel.TuneInBadge? {
    if (message.isNullOrEmpty() && value.isNullOrEmpty()) {
        return null
    }
    val date = value

    return when {
        message.isNullOrEmpty() && date.isNullOrEmpty() -> null //invalid data
        date.isNullOrEmpty() -> PdpUiModel.TuneInBadge(message.orEmpty(), emptyMap()) //tuneIn with no date
        // A value like 2024-05 has seven characters, so only its month is used.
        date.length < 10 -> yearMonthBadge() // date string has a year and month but not a day
        message == "tuneInBadging.nextEpisodeDayWeek" -> dayOfWeekBadge() //day of week (YYYY-MM-DD) tuneIn badge
        else -> monthBadge() // full date: handle as month and day badge
    }
}

private fun BadgingTuneInSource.dayOfWeekBadge(): PdpUiModel.TuneInBadge? {
    // Sunday-start week fields number days 1 to 7, so a Sunday date gives the key suffix .1.
    val dayOfWeek = parseDate(value ?: return null).get(WeekFields.SUNDAY_START.dayOfWeek())

    return PdpUiModel.TuneInBadge("$message.$dayOfWeek", emptyMap())
}

private fun BadgingTuneInSource.monthBadge(): PdpUiModel.TuneInBadge? {
    val date = parseDate(value ?: return null)
    val month = date.month.value
    val day = date.dayOfMonth

    return PdpUiModel.TuneInBadge(
        labelKey = message.orEmpty(),
        replacements = mapOf(
            "%{MMMM}" to PdpUiModel.TuneInBadge.TuneInReplacement.Label("tuneInBadging.time.month.$month"),
            "%{D}" to PdpUiModel.TuneInBadge.TuneInReplacement.Value("$day")
        )
    )
}

private fun BadgingTuneInSource.yearMonthBadge(): PdpUiModel.TuneInBadge {
    val yearMonth = YearMonth.parse(value!!).month.value
    return PdpUiModel.TuneInBadge(
        labelKey = message.orEmpty(),
        replacements = mapOf(
            "%{MMMM}" to PdpUiModel.TuneInBadge.TuneInReplacement.Label("tuneInBadging.time.month.$yearMonth")
        )
    )
}

private fun parseDate(date: String): LocalDate =
    when {
        date.length == 10 -> LocalDate.parse(date)
        // A T without a trailing Z is read as a local date-time. Other strings go through Instant,
        // so the calendar day depends on the system time zone.
        date.contains('T') && date.last() != 'Z' -> LocalDateTime.parse(date).toLocalDate()
        else -> Instant.parse(date).atZone(ZoneId.systemDefault()).toLocalDate()
    }
