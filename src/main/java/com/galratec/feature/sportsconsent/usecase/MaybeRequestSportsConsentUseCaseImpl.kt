package com.galratec.feature.sportsconsent.usecase

import app.profile.settings.Persona
import com.galratec.feature.sportsconsent.SportsConsentRecord
import com.galratec.feature.sportsconsent.SportsConsentRepository
import com.galratec.feature.sportsconsent.SportsLeague
import com.dortano.feature.account.usecase.GetPublicProfileUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase

/**
 * Implementation of Use case to handle a check to decide whether sports consent should be requested for a given [SportsLeague].
 */
internal class MaybeRequestSportsConsentUseCaseImpl(
    private val sportsConsentRepository: SportsConsentRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
) : MaybeRequestSportsConsentUseCase {

    /**
     * Returns null when there is no public profile or it has no opt-out preferences. A league with
     * no entry still yields a record, with a null datetime and consent.
     */
    private suspend fun getSportsConsentOptOutData(sportType: SportsLeague): SportsConsentRecord? {
        return getPublicProfileUseCase()?.optOutPreferences?.let { preferences ->
            when (sportType) {
                // Every league maps to its own record type, so a newly added league must get a
                // branch here or the when stops compiling.
                SportsLeague.NflLeague -> SportsConsentRecord.NflSportsConsent(
                    datetime = preferences.nfl?.dateTime, consent = preferences.nfl?.consent
                )

                SportsLeague.NbaLeague -> SportsConsentRecord.NbaSportsConsent(
                    datetime = preferences.nba?.dateTime, consent = preferences.nba?.consent
                )

                SportsLeague.WnbaLeague -> SportsConsentRecord.WnbaSportsConsent(
                    datetime = preferences.wnba?.dateTime, consent = preferences.wnba?.consent
                )
            }
        }
    }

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
    override suspend fun maybeRequest(sportsLeague: SportsLeague): Boolean {
        // No need to ask when consent is already granted for this league
        if (sportsConsentRepository.leagueConsents[sportsLeague] == true) {
            // An explicit grant short-circuits, skipping the profile and persona lookups.
            return false
        }

        // Missing opt-out data passes nulls through, which leaves the decision to the repository.
        // An unknown persona is treated as Kid, the most restrictive default.
        return getSportsConsentOptOutData(sportsLeague).let { optOutData ->
            sportsConsentRepository.shouldRequestConsent(
                currentPersonaType = getCurrentPersonaUseCase()?.type ?: Persona.PersonaType.Kid,
                sportsType = sportsLeague,
                datetime = optOutData?.datetime,
                consent = optOutData?.consent
            )
        }
    }
}
