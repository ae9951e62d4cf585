/*
 * Immutable holder for a duration stored as separate nullable minute, second and millisecond
 * parts.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Duration2 constructor(
    private val durationMinutes: Int?,
    private val durationSeconds: Int?,
    private val durationMilliseconds: Int?
) {
    /**
     * Returns only the raw millisecond part, so Duration2(2, 0, 0).milliseconds is 0, not 120000.
     */
    val milliseconds 
        get() = durationMilliseconds

    /**
     * Labels the output Duration rather than Duration2.
     */
    override fun toString(): String =
        "Duration(durationMinutes=$durationMinutes, durationSeconds=$durationSeconds, durationMilliseconds=$durationMilliseconds)"
}
