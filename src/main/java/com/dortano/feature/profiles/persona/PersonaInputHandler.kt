/*
 * Declares a suspending lookup that turns a PersonaKey into a nullable persona id.
 */
package com.dortano.feature.profiles.persona

import app.profile.settings.PersonaKey

interface PersonaInputHandler {

    suspend fun getPersonaId(personaInput: PersonaKey): String?
}
