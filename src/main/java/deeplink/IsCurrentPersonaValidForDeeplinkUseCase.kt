package deeplink

import app.profile.settings.Persona

/**
 * Whether [persona], the current one, may open a deeplink: one without a PIN may; a PIN-protected
 * one only once its restricted profile is unlocked.
 */
interface IsCurrentPersonaValidForDeeplinkUseCase {
    suspend operator fun invoke(persona: Persona): Boolean
}
