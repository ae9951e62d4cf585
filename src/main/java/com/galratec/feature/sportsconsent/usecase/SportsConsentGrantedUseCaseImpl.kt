package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsConsentRepository
import com.galratec.feature.sportsconsent.SportsLeague

/**
 * Implementation of use case interface to check whether sports consent is granted for a given [SportsLeague]
 *
 * If there is no data regarding sports consent for a given [SportsLeague] we should
 * silently fallback and allow consumers to proceed.
 *
 */
internal class SportsConsentGrantedUseCaseImpl(
    private val sportsConsentRepository: SportsConsentRepository
) : SportsConsentGrantedUseCase {

    /**
     * Interface function to identify whether consent is granted for a given [SportsLeague]
     *
     * @param sportsLeague the [SportsLeague] the user desires to consume.
     * @return [Boolean] indicating whether the user has granted sports consent for the given league.
     *
     */
    override fun isConsentGranted(sportsLeague: SportsLeague?): Boolean {
        // A null league means the content needs no league consent, so playback is allowed.
        return if (sportsLeague != null) {
            // A league with no stored answer falls back to granted; only an explicit false blocks
            // playback.
            sportsConsentRepository.leagueConsents[sportsLeague] ?: hasGranted
        } else {
            hasGranted
        }
    }

    /**
     * Shared fallback for the null league and for a league with no stored answer.
     */
    private companion object {
        private const val hasGranted = true
    }
}
