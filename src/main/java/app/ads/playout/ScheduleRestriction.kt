/*
 * Wraps a single restriction type; equality depends on that type alone.
 */
package app.ads.playout

data class ScheduleRestriction(

    val type: RestrictionType
)
