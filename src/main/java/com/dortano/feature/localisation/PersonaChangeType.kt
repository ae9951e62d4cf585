/*
 * Kinds of persona change derived from the active territory and territory.
 */
package com.dortano.feature.localisation

public enum class PersonaChangeType {
    RETURNING_HOME,
    LEAVING_HOME,
    AWAY,
}
