package com.galratec.feature.sportsconsent.usecase

import com.galratec.feature.sportsconsent.SportsLeague

/**
 * Use case interface to check whether sports consent is granted for a given [SportsLeague]
 *
 * If there is no data regarding sports consent for a given [SportsLeague] we should
 * silently fallback and allow consumers to proceed.
 *
 */
interface SportsConsentGrantedUseCase {
    /**
     * Interface function to identify whether consent is granted for a given [SportsLeague]
     *
     * @param sportsLeague the [SportsLeague] the user desires to consume.
     * @return [Boolean] indicating whether the user has granted sports consent for the given league.
     *
     */
    fun isConsentGranted(sportsLeague: SportsLeague?): Boolean
}
