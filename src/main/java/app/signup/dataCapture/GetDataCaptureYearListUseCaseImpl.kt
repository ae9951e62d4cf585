/*
 * Builds the selectable birth years by picking the standard or first-party age config for the
 * requested type and counting back from the clock's current year, newest first.
 */
package app.signup.dataCapture

import app.provider.Provider
import app.signup.dataCapture.GetDataCaptureYearListUseCase.DataCaptureType.FIRST_PARTY
import app.signup.dataCapture.GetDataCaptureYearListUseCase.DataCaptureType.STANDARD
import java.time.Clock
import java.time.LocalDate

class GetDataCaptureYearListUseCaseImpl(
    private val clock: Clock,
    private val config: Provider
) : GetDataCaptureYearListUseCase {

    private fun yearsBetween(minAge: Int, maxAge: Int): List<Int> {
        val currentYear = LocalDate.now(clock).year
        val startYear = currentYear - minAge
        val endYear = currentYear - maxAge

        // Most recent year first
        val years = buildList {
            // With current year 2000, minAge 18 and maxAge 100, this yields 1982 down to 1900
            // inclusive, 83 years; a maxAge below minAge gives an empty list.
            for (year in startYear downTo endYear) {
                add(year)
            }
        }

        return years
    }

    override operator fun invoke(
        params: GetDataCaptureYearListUseCase.Params
    ) = when (params.dataCaptureType) {
        STANDARD -> {
            val age = config.get().dataCapture.standard
            yearsBetween(minAge = age.minAge, maxAge = age.maxAge)
        }
        FIRST_PARTY -> {
            val age = config.get().dataCapture.firstPartyAge
            yearsBetween(minAge = age.minAge, maxAge = age.maxAge)
        }
    }
}
