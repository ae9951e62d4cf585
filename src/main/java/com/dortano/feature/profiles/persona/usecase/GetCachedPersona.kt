/*
 * Looks up one cached persona by id, or null when absent.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona

public interface GetCachedPersona {
    public suspend fun getCachedPersona(personaId: String): Persona?
}
