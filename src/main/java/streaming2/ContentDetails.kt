/*
 * Names the supported stream window sizes and converts each one to a Duration. FullEvent and
 * Unknown have no fixed length, so they give null.
 */
package streaming2

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public enum class ContentDetails {

    TwoMinutes, TwoHours, FourHours, FullEvent, Unknown;

    public fun toDuration(): Duration? {
        // This when is an exhaustive expression, so adding a constant makes the build fail until
        // it gets a branch.
        return when (this) {
            TwoMinutes -> 2.toDuration(DurationUnit.MINUTES)
            TwoHours -> 2.toDuration(DurationUnit.HOURS)
            FourHours -> 4.toDuration(DurationUnit.HOURS)
            FullEvent -> null
            Unknown -> null
        }
    }
}
