/*
 * Declares a suspending use case for one persona's talviTia value, failing with a SecurityError.
 */
package profile.ops

import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates the maturity rating for a given profile.
 */
fun interface UpdateTalviTia : SuspendUseCaseWithParams<Result<Unit, SecurityError>, UpdateTalviTia.TalviTiaParams> {
    /**
     * All three fields are non-null, so the one-time code is always required here.
     */
    data class TalviTiaParams(
        val persona: PersonaKey,
        val talviTia: String,
        val oneTimeCode: String,
    )
}
