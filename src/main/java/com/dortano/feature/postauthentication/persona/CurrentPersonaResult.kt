/*
 * Outcome of resolving the current persona after sign-in; only SinglePersona and MultiplePersonas
 * carry a persona, and the two objects report null.
 */
package com.dortano.feature.postauthentication.persona

import app.profile.settings.Persona

sealed class CurrentPersonaResult(open val persona: Persona?) {

    object NoPersona : CurrentPersonaResult(null)

    object PersonaNotInList : CurrentPersonaResult(null)

    data class SinglePersona(override val persona: Persona) : CurrentPersonaResult(persona)

    data class MultiplePersonas(override val persona: Persona) : CurrentPersonaResult(persona)
}
