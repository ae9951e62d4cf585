package profile.ops

import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import common.result.Result

/**
 * Creates a persona together with its PIN protection settings.
 */
interface CreatePersonaWithPin {
    /**
     * Both the protection flag and the current PIN are required inputs; rejection comes back as
     * SecurityError.
     */
    suspend fun create(persona: PersonaKey, protectCreatePersona: Boolean, currentPin: String): Result<Unit, SecurityError>
}
