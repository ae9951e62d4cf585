package profile.ops

import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates demographic data (birth year, gender, zip code) for the given profile.
 */
fun interface UpdateDemographics : SuspendUseCaseWithParams<Result<Unit, Throwable>, UpdateDemographics.DemographicsParams> {
    /**
     * Parameters for one demographics update; each nullable field is passed through as given, and
     * the interface does not say what null means.
     */
    data class DemographicsParams(
        val persona: PersonaKey,
        val birthYear: String?,
        val gender: String?,
        val zipCode: String?,
    )
}
