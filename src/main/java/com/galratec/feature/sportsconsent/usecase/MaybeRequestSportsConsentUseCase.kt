package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsLeague

/**
 * Use case interface to handle a check to decide whether sports consent should be requested for a given [SportsLeague].
 *
 */
interface MaybeRequestSportsConsentUseCase {
    /**
     * Interface function to identify whether sports consent must be requested for a given [SportsLeague].
     *
     * Data used to determine this is derived from a users [Persona], if we haven't already asked sports consent for the given league and whether
     * opt out data is available for the given league.
     *
     * @param [sportsLeague] the [SportsLeague] to examine
     *
     * @return [Boolean] whether to show the Dialog
     *
     */
    suspend fun maybeRequest(sportsLeague: SportsLeague): Boolean
}
