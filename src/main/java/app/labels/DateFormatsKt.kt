/*
 * Converts birth dates between epoch milliseconds, "yyyy/MM/dd" text and separate year, month and
 * day strings. Null or unparseable input gives empty strings rather than an error.
 */
package app.labels

import com.dortano.feature.auth.ui.datacapture.BirthDate
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale

fun Long?.formatDate(): String {
    if (this == null) return ""

    // Uses the default locale and time zone, so the same millis can fall on a different calendar
    // day on another device.
    val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    return sdf.format(Date(this))
}

fun String?.parseDateParts(): BirthDate {
    if (this == null) return BirthDate("", "", "")

    val parsedLocalDate = try {
        LocalDate.parse(this, DateTimeFormatter.ofPattern("yyyy/MM/dd"))
    } catch (e: DateTimeParseException) {
        null
    }

    return parsedLocalDate
        ?.run {
            // The parts are not zero-padded: "2001/03/07" gives "2001", "3" and "7".
            BirthDate(
                year.toString(),
                monthValue.toString(),
                dayOfMonth.toString(),
            )
        } ?: BirthDate("", "", "")
}
