/*
 * Runs the side effects of a persona update in one suspend call: it marks the cached persona state
 * valid, resets localisation, brings the active locale in line with the selected persona's display
 * language, and, only when the persona id has changed, clears the persona-specific browse, rail,
 * continue-watching and view-history data. All state lives in the injected collaborators, and the
 * order of the calls is fixed inside refreshOnPersonaUpdate.
 */
package com.dortano.feature.profiles.currentpersona

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona
import com.galratec.feature.viewhistory.usecase.ClearViewHistoryUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.events.BrowseDataCleaner
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCase
import com.dortano.feature.browse.usecase.RefreshAllPagesUseCase
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.collections.usecase.ClearContinueWatchingCacheUseCase
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler
import com.dortano.feature.localisation.usecase.GetActiveLocaleUseCase
import com.dortano.feature.localisation.usecase.ResetLocalisationUseCase
import com.dortano.feature.localisation.usecase.UpdateActiveLocaleUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaStateUseCase
import com.dortano.feature.profiles.languages.usecase.RestartServicesForLanguageChangeUseCase
import persona2.CacheState
import persona2.CacheState.CacheValidity
import java.util.Locale

/**
 * Handles persona-switch side effects: locale updates, label worker scheduling,
 * browse data cleanup, and cache invalidation.
 */
@Instrumented
internal class PersonaChangeHandler(
    private val setCurrentPersonaStateUseCase: SetCurrentPersonaStateUseCase,
    private val refreshLocaleForCurrentPersonaUseCase: ResetLocalisationUseCase,
    private val updateActiveLocaleUseCase: UpdateActiveLocaleUseCase,
    private val featureFlags: FeatureFlags,
    private val updateLabelsWorkScheduler: UpdateLabelsWorkScheduler,
    private val restartServicesForLanguageChangeUseCase: RestartServicesForLanguageChangeUseCase,
    private val browsePersonaChangeHandler: BrowseDataCleaner,
    private val personalisedRailRepository: PersonalisedRailRepository,
    private val clearContinueWatchingCacheUseCase: ClearContinueWatchingCacheUseCase,
    private val getActiveLocaleUseCase: GetActiveLocaleUseCase,
    private val deleteGameJwtToken: RefreshAllPagesUseCase,
    private val deleteBrandLogoTimestamp: BrandLogoTimestampUseCase,
    private val clearViewHistoryUseCase: ClearViewHistoryUseCase
) {

    /**
     * Refreshes persona-dependent state after a persona update.
     *
     * Handles cache marking, locale refresh, language-change side effects,
     * and persona-change-specific cleanup (browse data, tokens, rails).
     *
     * @param currentPersona The persona before the update.
     * @param selectedPersona The persona selected after the update.
     */
    suspend fun refreshOnPersonaUpdate(currentPersona: Persona?, selectedPersona: Persona?) {
        // The persona cache is marked valid before any locale or cleanup step runs.
        setCurrentPersonaStateUseCase(CacheState.Cached(CacheValidity.Valid))
        refreshLocaleForCurrentPersonaUseCase()
        // Compares ids through safe calls, so null to null counts as unchanged and null to a
        // persona counts as changed; ids "a" and "a" give false.
        val isPersonaChanged = currentPersona?.id != selectedPersona?.id

        val selectedLanguage = selectedPersona?.displayLanguage
        // The active locale as a language tag, or null when no active locale is returned.
        var currentLanguage = getActiveLocaleUseCase()?.toLanguageTag()
        if (selectedLanguage != null) {
            // Apply the persona's language when nothing is set yet or the same persona was refreshed
            if (currentLanguage == null && currentPersona == null || !isPersonaChanged) {
                updateActiveLocaleUseCase(Locale.forLanguageTag(selectedLanguage))
                // Setting currentLanguage to the applied tag makes the flag-gated block below see
                // no difference, so services are not restarted for a locale that was just applied.
                currentLanguage = selectedLanguage
            }

            // Runs only for a real language difference, e.g. active "en" and selected "fr" on a
            // different persona; labels are scheduled and services restarted before the locale is
            // switched.
            if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage) && (selectedLanguage != currentLanguage)) {
                updateLabelsWorkScheduler.schedule()
                restartServicesForLanguageChangeUseCase()
                updateActiveLocaleUseCase(Locale.forLanguageTag(selectedLanguage))
            }
        }

        // Same id, including both null, skips all cleanup; the locale handling above has already
        // run.
        if (!isPersonaChanged) return

        // From here the steps run only after a persona switch, one after another; a throw from any
        // of them stops the remaining ones.
        browsePersonaChangeHandler.deleteBrowseData()
        deleteGameJwtToken.refreshAllPages()
        deleteBrandLogoTimestamp()
        personalisedRailRepository.clearCache()
        clearContinueWatchingCacheUseCase()
        // View history is cleared only while the ViewHistoryOverrides flag is enabled.
        if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
            clearViewHistoryUseCase.execute()
        }
    }
}
