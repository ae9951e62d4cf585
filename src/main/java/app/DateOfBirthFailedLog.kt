/*
 * Formats, when invoked, a failed date-of-birth line as year-monthValue-day with no padding, so
 * 1990, month value 4 and day 5 give 1990-4-5.
 */
package app

import com.braze.enums.Month
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class DateOfBirthFailedLog(
    val year: Int,
    val month: Month,
    val day: Int
) : Function0<String> {
    override fun invoke(): String {
        return "Failed to set date of birth to: $year-${month.value}-$day"
    }
}
