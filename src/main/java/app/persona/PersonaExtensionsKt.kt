package app.persona

import app.profile.settings.Persona

/**
 * Returns an empty string when there is no id map or no AdobeAnalytics entry.
 */
val Persona.obfuscatedPersonaId: String
    get() = obfuscatedIds?.get(Persona.Integration.AdobeAnalytics) ?: ""

val Persona.isKidOrTeen: Boolean
    get() {
        return type in listOf(
            Persona.PersonaType.Kid,
            Persona.PersonaType.Teen,
        )
    }

/**
 * Unlike isKidOrTeen, this is true only for Kid.
 */
val Persona.isKids: Boolean
    get() {
        return type == Persona.PersonaType.Kid
    }
