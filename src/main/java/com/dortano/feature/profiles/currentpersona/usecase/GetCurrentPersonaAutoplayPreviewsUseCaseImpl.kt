/*
 * Reads the current persona and reports whether its autoplay previews setting is turned on.
 */
package com.dortano.feature.profiles.currentpersona.usecase

internal class GetCurrentPersonaAutoplayPreviewsUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : GetCurrentPersonaAutoplayPreviewsUseCase {

    override suspend fun invoke(): Boolean {
        val currentPersona = getCurrentPersonaUseCase()
        // A null persona, autoplay or flag all give false.
        return currentPersona?.autoplay?.autoplayPreviews == true
    }
}
