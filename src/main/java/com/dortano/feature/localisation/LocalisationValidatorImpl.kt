/*
 * Compares a stored and a current Localisation and reports a persona change plus at most one
 * change event. validateChange derives the persona change from the territory fields, then picks
 * the first matching event in priority order: availability, language, territory, bouquet. The
 * language check reads a lazily evaluated feature flag and the current persona's display language,
 * which is why the event step suspends.
 */
package com.dortano.feature.localisation

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import app.localisation.Localisation

internal class LocalisationValidatorImpl(
    private val featureFlags: FeatureFlags,
    private val currentPersonaRepository: CurrentPersonaRepository,
) : LocalisationValidator {
    /**
     * Evaluated once on first use, so this instance does not see later flag changes.
     */
    private val languageSettingsEnabled: Lazy<Boolean> =
        lazy { featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage) }

    override suspend fun validateChange(
        stored: Localisation,
        current: Localisation,
    ): LocalisationChangeEvent {
        val personaChange = determinePersonaChange(stored, current)

        val changeEvent = getAvailabilityEvent(stored, current)

        return LocalisationChangeEvent(personaChange, changeEvent)
    }

    private fun isAvailabilityChanged(
        localisation1: Localisation,
        localisation2: Localisation,
    ) = localisation1.isTerritoryAvailable != localisation2.isTerritoryAvailable

    private fun isBouquetChanged(
        localisation1: Localisation,
        localisation2: Localisation,
    ) = localisation1.bouquetId != localisation2.bouquetId ||
        localisation1.subBouquetId != localisation2.subBouquetId

    /**
     * The order sets priority. If several fields differ, only the first match is reported; for
     * example, a change in both availability and bouquet yields AVAILABILITY_CHANGED. If nothing
     * differs, the result is null.
     */
    private suspend fun getAvailabilityEvent(
        stored: Localisation,
        current: Localisation,
    ) = when {
        isAvailabilityChanged(stored, current) ->
            ChangeEventType.AVAILABILITY_CHANGED

        languageChangedForPersona(stored, current) ->
            ChangeEventType.LANGUAGE_CHANGED

        isTerritoryChanged(stored, current) ->
            ChangeEventType.TERRITORY_CHANGED

        isBouquetChanged(stored, current) ->
            ChangeEventType.BOUQUET_CHANGED

        else -> null
    }

    private fun determinePersonaChange(
        stored: Localisation,
        current: Localisation,
    ): PersonaChangeType? {
        return when {
            // Example: stored active territory A and current active territory B. A current
            // territory of B gives RETURNING_HOME, A gives LEAVING_HOME, and anything else gives
            // AWAY.
            stored.activeTerritory != current.activeTerritory ->
                when (current.territory) {
                    current.activeTerritory -> PersonaChangeType.RETURNING_HOME
                    stored.activeTerritory -> PersonaChangeType.LEAVING_HOME
                    else -> PersonaChangeType.AWAY
                }

            // Equal active territories and equal territories mean no persona change. A change in
            // territory alone counts as AWAY.
            stored.territory == current.territory -> null

            else -> PersonaChangeType.AWAY
        }
    }

    private fun isLanguageSettingsEnabled(): Boolean {
        return languageSettingsEnabled.value
    }

    private fun isLanguageChanged(
        localisation1: Localisation,
        localisation2: Localisation,
    ) = localisation1.language != localisation2.language

    /**
     * True only when the language differs, the flag is on, and the current persona has no display
     * language (a null persona also counts). Short-circuiting skips the persona lookup otherwise.
     */
    private suspend fun languageChangedForPersona(
        localisation1: Localisation,
        localisation2: Localisation,
    ): Boolean =
        isLanguageChanged(localisation1, localisation2) &&
            isLanguageSettingsEnabled() &&
            currentPersonaRepository.getCurrentPersona().first()?.displayLanguage.isNullOrEmpty()

    private fun isTerritoryChanged(
        localisation1: Localisation,
        localisation2: Localisation,
    ) = localisation1.activeTerritory != localisation2.activeTerritory ||
        localisation1.territory != localisation2.territory
}
