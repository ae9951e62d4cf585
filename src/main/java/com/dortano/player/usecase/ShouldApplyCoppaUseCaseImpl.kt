/*
 * isAllowed fetches the current persona on every call. It returns true if that persona's type is
 * Kid or Teen, or if the given restrictions contain a COPPA restriction. A null persona fails the
 * first check, so only the list then decides.
 */
package com.dortano.player.usecase

import app.profile.settings.Persona
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import privacy.containsCoppaRestriction

class ShouldApplyCoppaUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : PrivacyRestrictionsCheck {

    private fun isKidOrTeen(persona: Persona?) =
        listOf(Persona.PersonaType.Kid, Persona.PersonaType.Teen).contains(persona?.type)

    override suspend fun isAllowed(privacyRestrictions: List<String>): Boolean =
        getCurrentPersonaUseCase().run { isKidOrTeen(this) || privacyRestrictions.containsCoppaRestriction() }
}
