/*
 * Decides trailer autoplay from the current persona's autoplay-previews setting, returning the use
 * case's result unchanged with no caching or fallback.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase

internal class PersonaTrailerAutoplayEnabled(
    private val getCurrentPersonaAutoplayPreviewsUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
) : IsTrailerAutoplayEnabled {

    override suspend fun isEnabled(): Boolean {
        return getCurrentPersonaAutoplayPreviewsUseCase.execute()
    }
}
