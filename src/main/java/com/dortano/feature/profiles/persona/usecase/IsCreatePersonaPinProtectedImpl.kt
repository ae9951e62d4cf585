package com.dortano.feature.profiles.persona.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import common.result.Result

/**
 * Implementation of the use case to check if create new persona actions are PIN protected.
 *
 * @property personaUrlProvider The persona URL provider to get the action link from.
 */
internal class IsCreatePersonaPinProtectedImpl(
    private val personaUrlProvider: PersonaUrlProvider
) : IsCreatePersonaPinProtected {
    /**
     * Reads the PIN flag from the "createPersona" generic link. Any failure to get that link
     * yields false, so a lookup error reports the action as not PIN protected.
     */
    override suspend operator fun invoke(): Boolean {
        return personaUrlProvider.getGenericLink("createPersona")
            .fold(ifRight = { it.isPinProtected }, ifLeft = { false })
    }
}
