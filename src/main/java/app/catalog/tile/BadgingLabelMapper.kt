/*
 * Turns a badging source, which holds a message key and an optional date string, into a badge
 * model whose label key and substitution map point at localized text with the month, day or
 * weekday filled in. toBadge picks a builder from which fields are present, the length of the date
 * string and the message key. It can then add a ".short" suffix to the label key. parseDate
 * accepts three input forms: a plain ten-character date, a local date-time without a trailing Z,
 * or an instant, which it converts in the system default zone.
 */
package app.catalog.tile

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.WeekFields

import app.tiles3.TuneInBadgeUiModel

import app.catalog2.BadgingTuneInSource

fun BadgingTuneInSource.toBadge(shortLabel: Boolean = false): TuneInBadgeUiModel? {
    val date = value
    val id = message

    val badge = when {
        // With neither a key nor a date there is nothing to show, so no badge is built.
        id.isNullOrEmpty() && date.isNullOrEmpty() -> null
        // Without a date, the message is used as the label key unchanged and has no substitutions.
        date.isNullOrEmpty() -> TuneInBadgeUiModel(id ?: "", emptyMap())
        // Values shorter than a full date hold only a year and month
        date.length < 10 -> buildYearMonthLabel(this)
        id == "tuneInBadging.nextEpisodeDayWeek" -> buildWeekdayLabel(this)
        else -> buildMonthDayLabel(this)
    }
    // The short variant is applied after building, so every builder gets the suffix in the same
    // way.
    return badge?.applyShortLabel(shortLabel)
}

private fun TuneInBadgeUiModel.applyShortLabel(shortLabel: Boolean) = when (shortLabel) {
    false -> this
    // For example, a label key "k" becomes "k.short".
    true -> copy(labelKey = "$labelKey.short")
}

private fun buildMonthDayLabel(source: BadgingTuneInSource): TuneInBadgeUiModel? {
    val dateStr = source.value ?: return null
    val localDate = parseDate(dateStr) ?: return null
    // Month 3 and day 7 give the month key "tuneInBadging.time.month.3" and the day value "7".
    val monthOfYear = localDate.month.value
    val dayOfMonth = localDate.dayOfMonth
    val monthKey = "tuneInBadging.time.month.$monthOfYear"

    return TuneInBadgeUiModel(
        labelKey = source.message ?: "",
        replacement = mapOf(
            MONTH_SUBSTITUTION_KEY to TuneInBadgeUiModel.BadgeContent.Label(monthKey),
            DATE_SUBSTITUTION_KEY to TuneInBadgeUiModel.BadgeContent.Value(dayOfMonth.toString())
        )
    )
}

private fun buildWeekdayLabel(source: BadgingTuneInSource): TuneInBadgeUiModel? {
    val dateStr = source.value ?: return null
    // With a Sunday start, Sunday counts as 1 and Saturday as 7, so a Monday gives a key of the
    // message followed by ".2".
    val dayOfWeek = parseDate(dateStr)?.get(WeekFields.SUNDAY_START.dayOfWeek()) ?: return null
    val weekdayKey = "${source.message}.$dayOfWeek"
    return TuneInBadgeUiModel(weekdayKey, emptyMap())
}

private fun buildYearMonthLabel(source: BadgingTuneInSource): TuneInBadgeUiModel {
    // YearMonth.parse expects a year, a dash and a two-digit month, and throws on any other form.
    val monthOfYear = YearMonth.parse(source.value).month.value
    val monthKey = "tuneInBadging.time.month.$monthOfYear"

    return TuneInBadgeUiModel(
        labelKey = source.message ?: "",
        replacement = mapOf(MONTH_SUBSTITUTION_KEY to TuneInBadgeUiModel.BadgeContent.Label(monthKey))
    )
}

private fun parseDate(value: String): LocalDate = when {
    // A value of exactly ten characters is read as an ISO date with no time part.
    value.length == 10 -> LocalDate.parse(value)
    'T' in value && value.last() != 'Z' -> LocalDateTime.parse(value).toLocalDate()
    else -> Instant.parse(value).atZone(ZoneId.systemDefault()).toLocalDate()
}

/**
 * These placeholders are replaced inside the localized label text by the month name and the day
 * number.
 */
private const val MONTH_SUBSTITUTION_KEY = "%{MMMM}"
private const val DATE_SUBSTITUTION_KEY = "%{D}"
