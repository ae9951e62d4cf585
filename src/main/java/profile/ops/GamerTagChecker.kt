package profile.ops

import app.errors.security.GamertagError
import app.profile.settings.PersonaKey
import common.result.Result

/**
 * Checks a gamer tag for the given profile.
 */
fun interface GamerTagChecker {
    /**
     * Failures come back as GamertagError values in the Result, not as thrown exceptions.
     */
    suspend fun checkGamerTag(persona: PersonaKey, gamerTag: String): Result<Unit, GamertagError>
}
