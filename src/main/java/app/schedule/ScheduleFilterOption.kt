/*
 * Pairs an option identifier with the label text shown for it.
 */
package app.schedule

data class ScheduleFilterOption(
    val id: String,
    val text: String
)
