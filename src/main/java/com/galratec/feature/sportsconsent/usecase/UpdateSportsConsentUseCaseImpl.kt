package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsConsentRepository
import com.galratec.feature.sportsconsent.SportsLeague
import com.dortano.feature.account.worker.UpdatePublicProfileScheduler
import result.Result

/**
 * Implementation of use case for handling the consent question for a given [SportsLeague]
 */
internal class UpdateSportsConsentUseCaseImpl(
    private val sportsConsentRepository: SportsConsentRepository,
    private val updatePublicProfileWorkScheduler: UpdatePublicProfileScheduler,
) : UpdateSportsConsentUseCase {

    /**
     * Identifies that consent has been asked for team [sportsLeague] and we received full consent that they
     * want to consume which must be reported back to the backend.
     *
     * @param consent -> The [Boolean] describing sports consent for the given [sportsLeague] that a user has
     *      confirmed with
     * @param sportsLeague -> The [SportsLeague] we've asked sports consent for
     * @return [Result] of [Unit] or [Throwable]
     */
    override suspend fun update(consent: Boolean?, sportsLeague: SportsLeague): Result<Unit, Throwable> {
        // The league is marked as asked before saving, so it stays marked even when the save then
        // fails.
        sportsConsentRepository.setLeagueAsked(
            sportsLeague = sportsLeague,
            asked = true
        )

        // A null consent means no answer was given: nothing is sent to the backend and the result
        // is success.
        return when (consent) {
            null -> Result.Success(Unit)
            else -> sportsConsentRepository.saveConsent(
                consent = consent,
                sportType = sportsLeague
            ).also {
                // The public profile refresh is scheduled only after a successful save, so the
                // opt-out data read later reflects the new answer. A failure is returned
                // unchanged.
                when (it) {
                    is Result.Success -> updatePublicProfileWorkScheduler.schedule()
                    else -> Unit
                }
            } ?: Result.Success(Unit)
        }
    }
}
