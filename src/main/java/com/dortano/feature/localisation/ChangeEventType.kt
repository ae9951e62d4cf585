package com.dortano.feature.localisation

/**
 * Enum representing the type of change events that can occur in a [LocalisationChangeEvent].
 */
enum class ChangeEventType {
    /**
     * Each constant names the kind of availability or localisation change carried by an event.
     */
    AVAILABILITY_CHANGED,
    LANGUAGE_CHANGED,
    TERRITORY_CHANGED,
    BOUQUET_CHANGED
}
