package com.dortano.feature.localisation

/**
 * Data class representing a collection of localisation change events.
 * A field is null when there is no corresponding change.
 */
data class LocalisationChangeEvent(
    val roamingChangeEvent: PersonaChangeType? = null,
    val availabilityChangeEvent: ChangeEventType? = null,
)
