package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsConsentRepository
import com.galratec.feature.sportsconsent.SportsLeague

/**
 * Implementation of use case to handle a event where a user has declined to give consent '
 * for a given [SportsLeague] so that going forward we can save their request to
 * opt out and displays the appropriate message where playback of sports we gained
 * playback consent for is started.
 *
 */
internal class SportsConsentOptOutUseCaseImpl(
    private val sportsConsentRepository: SportsConsentRepository,
) : SportsConsentOptOutUseCase {

    /**
     * Interface function to handle a event where a user has declined to give consent
     *
     * This then updates our persisted data store so that we know that a user has asked to
     * opt out of this selected [SportsLeague].
     *
     * @param [sportsLeague] the [SportsLeague] served to the user
     *
     */
    override suspend fun optOut(sportsLeague: SportsLeague?) {
        // A decline resets the asked flag to false rather than storing a refusal, so a later check
        // may prompt again. No backend call is made.
        sportsConsentRepository.setLeagueAsked(
            sportsLeague = sportsLeague,
            asked = false
        )

    }
}
