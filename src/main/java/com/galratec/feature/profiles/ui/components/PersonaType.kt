/*
 * Persona categories Kid, Teen and Adult, carried by PersonaBadge.Badge.
 */
package com.galratec.feature.profiles.ui.components

enum class PersonaType {
    Kid, Teen, Adult
}
