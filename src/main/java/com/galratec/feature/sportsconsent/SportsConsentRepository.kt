/*
 * Declares how callers track which leagues have been asked for consent. It also covers deciding
 * whether a persona must be asked for a league, given any earlier answer and its time, and storing
 * a new answer for a league.
 */
package com.galratec.feature.sportsconsent

import app.profile.settings.Persona.PersonaType
import result.Result
import java.time.Instant

interface SportsConsentRepository {

    val leagueConsents: MutableMap<SportsLeague, Boolean>

    // A null league resets every league to not asked.
    fun setLeagueAsked(sportsLeague: SportsLeague?, asked: Boolean)

    suspend fun shouldRequestConsent(
        personaType: PersonaType,
        sportsLeague: SportsLeague,
        consentDate: Instant?,
        isConsentAlreadyAccepted: Boolean?,
    ): Boolean

    suspend fun saveConsent(
        consent: Boolean,
        sportType: SportsLeague,
    ): Result<Unit, Throwable>
}
