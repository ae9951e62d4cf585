/*
 * Decides whether a deeplink may proceed for a given persona, consulting the current-persona
 * lookup only when that persona counts as PIN protected.
 */
package com.galratec.feature.deeplink.impl

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import deeplink.IsCurrentPersonaValidForDeeplinkUseCase
import app.profile.settings.Persona

/**
 * Implementation of [IsCurrentPersonaValidForDeeplinkUseCase].
 */
public class IsCurrentPersonaValidForDeeplinkUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : IsCurrentPersonaValidForDeeplinkUseCase {
    override suspend operator fun invoke(persona: Persona): Boolean {
        // Missing controls are treated like a protected persona.
        val isPinProtected = persona.controls?.isPinProtected != false
        // Only an explicit false for isPinProtected skips the lookup; the lookup result is checked
        // just for nullness and is never compared with the passed persona.
        return !isPinProtected || getCurrentPersonaUseCase(validateExpiration = true) != null
    }
}
