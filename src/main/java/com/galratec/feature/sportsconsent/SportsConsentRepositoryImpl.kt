/*
 * Decides whether to ask for sports consent and saves answers through a Store. A feature flag
 * chooses between a simple pending check and a legacy path. The legacy path reads remote config,
 * takes the matching league's value as a season start date, and asks again when a refusal predates
 * that start. leagueConsents is an in-memory asked-flag map that callers change through
 * setLeagueAsked.
 */
package com.galratec.feature.sportsconsent

import appconfig.AppConfig
import config.ConfigProvider
import features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona.PersonaType
import com.galratec.feature.sportsconsent.datastore.SportsConsentStoreInput
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.toResult
import result.Result
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class SportsConsentRepositoryImpl(
    private val setSportsConsentStore: Store<SportsConsentStoreInput, Unit>,
    private val configs: ConfigProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val clock: Clock,
    private val featureFlags: FeatureFlags,
) : SportsConsentRepository {

    /**
     * Every league starts as not asked.
     */
    override val leagueConsents: MutableMap<SportsLeague, Boolean> = mutableMapOf(
        SportsLeague.NflLeague to false,
        SportsLeague.NbaLeague to false,
        SportsLeague.WnbaLeague to false
    )

    // Parses an "MM/dd" date in the current year; if today is not after it, the previous year's date is used.
    private fun parseSeasonDate(dateString: String): LocalDate {
        val today = LocalDate.now(clock)

        val formatter = DateTimeFormatterBuilder()
            .appendPattern("MM/dd")
            .parseDefaulting(ChronoField.YEAR, today.year.toLong())
            .toFormatter()

        var date = LocalDate.parse(dateString, formatter)

        // Example: with the clock on 2024-03-10, "09/01" parses to 2024-09-01, which today is not
        // after, so 2023-09-01 is returned.
        if (!today.isAfter(date)) {
            date = date.minusYears(1)
        }
        return date
    }

    /**
     * Returns the leagueId of the first config league whose configKey equals this league's, or
     * null when none matches.
     */
    private fun findLeagueId(leagues: List<AppConfig.Sports.League>, sportsLeague: SportsLeague): String? {
        return leagues
            .find { it.configKey == sportsLeague.configKey }
            ?.leagueId
    }

    override fun setLeagueAsked(sportsLeague: SportsLeague?, asked: Boolean) {
        if (sportsLeague == null) {
            // A null league ignores asked and sets every entry to false.
            leagueConsents.replaceAll { _, _ -> false }
        } else {
            leagueConsents[sportsLeague] = asked
        }
    }

    /**
     * True only for an adult who has never answered, whatever the consent date.
     */
    private fun isAdultConsentPending(personaType: PersonaType, isConsentAlreadyAccepted: Boolean?) =
        personaType == PersonaType.Adult && isConsentAlreadyAccepted == null

    override suspend fun shouldRequestConsent(
        personaType: PersonaType,
        sportsLeague: SportsLeague,
        consentDate: Instant?,
        isConsentAlreadyAccepted: Boolean?,
    ): Boolean {
        // With the legacy flag off, neither config nor the consent date is consulted.
        return if (featureFlags.isEnabled(FeatureFlag.SportsConsentManagementLegacy)) {
            shouldRequestConsentLegacy(
                personaType,
                sportsLeague,
                consentDate,
                isConsentAlreadyAccepted
            )
        } else {
            isAdultConsentPending(personaType, isConsentAlreadyAccepted)
        }
    }

    private suspend fun shouldRequestConsentLegacy(
        personaType: PersonaType,
        sportsLeague: SportsLeague,
        consentDate: Instant?,
        isConsentAlreadyAccepted: Boolean?
    ): Boolean {
        return withContext(dispatcherProvider.io()) {
            val configResponse = configs.get()
            val leagues = configResponse.sports().leagues()
            // The matched leagueId is parsed as an "MM/dd" season start, so a value in any other
            // form makes parseSeasonDate throw.
            val leagueIsValid = findLeagueId(leagues, sportsLeague)
                ?: return@withContext false // fail fast if no season date to process

            val userIsAdult = personaType == PersonaType.Adult

            val shouldCheckDate = consentDate != null // we have a consent date, so we check against it

            val isLeagueConsentDateOutdated = if (shouldCheckDate) {
                // The consent instant is read in the clock's zone and compared with midnight of
                // the season start; e.g. consent on 2023-08-15 against a 2023-09-01 start is
                // outdated.
                LocalDateTime.ofInstant(consentDate, clock.zone)
                    .isBefore(parseSeasonDate(leagueIsValid).atStartOfDay())
            } else {
                false
            }

            // Asks when there was never an answer, or after a refusal given before the current
            // season began; an acceptance is never asked again.
            val shouldRequestConsent =
                isConsentAlreadyAccepted == null || (!isConsentAlreadyAccepted && isLeagueConsentDateOutdated)

            userIsAdult && shouldRequestConsent
        }
    }

    override suspend fun saveConsent(
        consent: Boolean,
        sportType: SportsLeague,
    ): Result<Unit, Throwable> {
        // A fresh request skips cached values. Only the first emission is used: Right becomes
        // Success and Left becomes Failure.
        return setSportsConsentStore.stream(
            StoreReadRequest.fresh(
                key = SportsConsentStoreInput(
                    consentAccepted = consent,
                    sportsLeague = sportType
                )
            )
        ).toResult().first().fold(ifRight = { Result.Success(it) }, ifLeft = { Result.Failure(it) })
    }
}
