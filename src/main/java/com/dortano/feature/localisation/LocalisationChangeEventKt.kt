package com.dortano.feature.localisation

/**
 * Returns true if any localisation change event is present.
 */
fun LocalisationChangeEvent.hasChanges(): Boolean =
    roamingChangeEvent != null || availabilityChangeEvent != null
