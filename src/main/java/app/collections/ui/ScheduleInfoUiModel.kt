package app.collections.ui

import java.time.Instant

/**
 * Start and end are nullable, so either bound of the schedule may be absent.
 */
data class ScheduleInfoUiModel(
    val start: Instant?,
    val end: Instant?,
    val filterGenreList: List<DeleteProfileNavigator>,
)

/** Callers write this type as ScheduleInfo. */
typealias ScheduleInfo = ScheduleInfoUiModel
