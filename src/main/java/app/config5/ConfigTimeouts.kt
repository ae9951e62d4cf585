/*
 * Default retry schedule: 8 s then 10 s, so CdnRetryInterceptor makes at most two attempts.
 */
package app.config5

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object ConfigTimeouts {

    private val DEFAULT_TIMEOUTS = listOf(8.toDuration(DurationUnit.SECONDS), 10.toDuration(DurationUnit.SECONDS))

    val timeouts: List<Duration>
        get() = DEFAULT_TIMEOUTS
}
