package com.dortano.feature.profiles.talvitia.usecases

import app.rating.TalviTia
import core.usecase.SuspendUseCaseWithParams

/**
 * Gets the maturity ratings a persona can choose from, or null when they cannot be had.
 */
interface GetMaturityRatingsUseCase : SuspendUseCaseWithParams<List<TalviTia>?, GetMaturityRatingsUseCase.Params> {
    /**
     * @property personaId The id of the persona the ratings are listed for.
     */
    data class Params(val personaId: String)
}
