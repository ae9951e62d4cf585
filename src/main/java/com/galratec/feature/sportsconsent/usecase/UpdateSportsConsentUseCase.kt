package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsLeague
import result.Result

/**
 * Use case interface for handling the consent question for a given [SportsLeague]
 */
interface UpdateSportsConsentUseCase {
    /**
     * Identifies that consent has been asked for team [sportsLeague] and we received full consent that they
     * want to consume which must be reported back to the backend.
     *
     * @param consent -> The [Boolean] describing sports consent for the given [sportsLeague] that a user has
     *      confirmed with
     * @param sportsLeague -> The [SportsLeague] we've asked sports consent for
     * @return [Result] of [Unit] or [Throwable]
     */
    suspend fun update(consent: Boolean?, sportsLeague: SportsLeague): Result<Unit, Throwable>
}
