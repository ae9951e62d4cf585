/*
 * Finds a persona by id in the first list the persona list use case emits, or returns null when
 * nothing is emitted or no id matches.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import kotlinx.coroutines.flow.firstOrNull

internal class GetCachedPersonaImpl(
    private val getCacheOnlyAllPersonasUseCase: PersonaListUseCase
) : GetCachedPersona {
    override suspend fun getCachedPersona(personaId: String): Persona? =
        getCacheOnlyAllPersonasUseCase().firstOrNull()?.find { it.id == personaId }
}
