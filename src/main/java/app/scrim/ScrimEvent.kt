package app.scrim

/**
 * Represents the event to show or hide the scrim
 */
sealed class ScrimEvent {
    object Show: ScrimEvent()
    object Hide: ScrimEvent()
}
