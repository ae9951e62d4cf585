package com.fenrario.dortano.personalization.events

/**
 * What a watch-list event did to the customer's list.
 */
enum class WatchListEventAction {
    ADDED,
    REMOVED,
}
