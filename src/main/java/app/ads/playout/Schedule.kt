/*
 * Schedule keyed by id; restrictions is nullable, so absent and empty are distinct states.
 */
package app.ads.playout

data class Schedule(
    val id: String,
    val restrictions: List<ScheduleRestriction>?
)
