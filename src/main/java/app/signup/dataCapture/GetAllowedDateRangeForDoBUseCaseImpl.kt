/*
 * Computes the first-party date-of-birth window by subtracting the configured maximum and minimum
 * ages from the clock's current date-time, returning both years and epoch milliseconds.
 */
package app.signup.dataCapture

import app.provider.Provider
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneOffset
import signupform.AllowedDateRange

class GetAllowedDateRangeForDoBUseCaseImpl(
    private val configs: Provider,
    private val clock: Clock
) : GetAllowedDateRangeForDoBUseCase {

    override operator fun invoke(): AllowedDateRange {
        val ageRestrictions = configs.get().dataCapture.firstPartyAge
        // The clock's zone sets this wall-clock time, but the millis below read it as UTC, so they
        // can shift by the zone offset.
        val currentDateTime = LocalDateTime.now(clock)
        // The earliest allowed date comes from the maximum age, the latest from the minimum age
        val minDate = currentDateTime.minusYears(ageRestrictions.maxAge.toLong())
        val maxDate = currentDateTime.minusYears(ageRestrictions.minAge.toLong())
        // In year 2000 with ages 18 to 100, minYear is 1900 and maxYear 1982.
        return AllowedDateRange(
            minYear = minDate.year,
            maxYear = maxDate.year,
            minDateMillis = minDate.toInstant(ZoneOffset.UTC).toEpochMilli(),
            maxDateMillis = maxDate.toInstant(ZoneOffset.UTC).toEpochMilli()
        )
    }
}
