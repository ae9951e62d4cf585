/*
 * Copies the milliseconds, minutes and seconds values into Duration2 as given, without deriving
 * one from another.
 */
package app.mapping3

import app.catalog2.Duration2
import app.shortform.Duration2 as DurationDto

fun DurationDto.toDurationModel(): Duration2 = Duration2(
    durationMilliseconds = this.durationMilliseconds,
    durationMinutes = this.durationMinutes,
    durationSeconds = this.durationSeconds
)
