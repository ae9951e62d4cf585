/*
 * Declares a suspending use case that updates one persona's details, returning Unit or a Throwable
 * failure.
 */
package profile.ops

import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates a profile's name, avatar and language.
 */
fun interface UpdateProfileDetails : SuspendUseCaseWithParams<Result<Unit, Throwable>, UpdateProfileDetails.ProfileDetailsParams> {
    /**
     * Unlike avatarId and language, name is non-null and must always be supplied.
     */
    data class ProfileDetailsParams(
        val persona: PersonaKey,
        val name: String,
        val avatarId: String?,
        val language: String?,
    )
}
