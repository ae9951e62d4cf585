/*
 * Persona badge states: none, franchise, or a typed badge that can show a lock.
 */
package com.galratec.feature.profiles.ui.components

sealed interface PersonaBadge {
    data object None : PersonaBadge
    data object Franchise : PersonaBadge
    data class Badge(val personaType: PersonaType, val showLock: Boolean) : PersonaBadge
}
