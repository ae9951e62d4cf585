/*
 * Decides whether the app must react to a localisation change and, if it must, carries out that
 * reaction. onLanguageChanged compares the stored localisation with a freshly fetched one, or
 * finds the territory's service unavailable. Either result leads to onTerritoryChanged, which logs
 * the territory and then either opens the service-reset screen and runs the caller's callback, or
 * resets the UI stack or prepares services. isRefreshRequired runs the same check with an empty
 * callback. The stored localisation is read again on every availability check rather than kept.
 */
package com.dortano.feature.localisation

import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCase
import logging.Log2

@Instrumented
internal class LocalisationHandlerImpl(
    private val getTerritoryUseCase: GetTerritoryUseCase,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase,
    private val getFreshLocalisationUseCase: GetFreshLocalisationUseCase,
    private val localisationValidator: LocalisationValidator,
    private val resetUiStackHandler: ResetUiNavigator,
    private val logLocalisationToNewRelicUseCase: TrackTerritoryUseCase,
    private val applicationServicesResetter: LocalisationInitializer,
) : LocalisationHandler {
    override suspend fun onLanguageChanged(resetUiStack: Boolean, onServiceUnavailableForLocalisation: suspend () -> Unit): Boolean {
        // If the localisation changed, the availability check is skipped here, but
        // onTerritoryChanged checks availability again.
        val shouldChange = hasLocalisationChanged() || isServiceUnavailable()

        if (shouldChange) {
            onTerritoryChanged(resetUiStack, onServiceUnavailableForLocalisation)
        }

        return shouldChange
    }

    private suspend fun hasLocalisationChanged(): Boolean {
        val storedLocalisation = getLocalisationUseCase.execute()
        val freshLocalisationOutput = getFreshLocalisationUseCase.execute()

        // The warning is also logged when a result came back without being marked fresh; that
        // result is still compared below.
        if (freshLocalisationOutput?.isFresh != true) {
            Log2.w(ErrorReport()) { freshLocalisationFailureMessage() }
        }

        // Both missing gives false, only one missing gives true, and both present lets the
        // validator decide.
        return if (storedLocalisation == null && freshLocalisationOutput == null) {
            false
        } else if (storedLocalisation == null ||
            freshLocalisationOutput == null
        ) {
            true
        } else {
            val change = localisationValidator
                .validateChange(storedLocalisation, freshLocalisationOutput.localisation)
            // Only a roaming change counts as a change; the event's other contents are not read
            // here.
            change.roamingChangeEvent != null
        }
    }

    private fun freshLocalisationFailureMessage() =
        "Localisation change check: Attempted to fetch fresh localisation, but failed."

    private suspend fun resetUiOrServices(resetUiStack: Boolean) {
        if (resetUiStack) {
            resetUiStackHandler.openResetComplete()
        } else {
            applicationServicesResetter.prepare()
        }
    }

    private suspend fun updateNewRelicAnalyticsLocalisation() {
        // With no territory, nothing is logged.
        getTerritoryUseCase.execute()?.let { territory ->
            logLocalisationToNewRelicUseCase.invoke(territory)
        }
    }

    override suspend fun refreshLocalisation() {
        applicationServicesResetter.prepare()
        resetUiStackHandler.openHome()
    }

    override suspend fun onTerritoryChanged(resetUiStack: Boolean, onServiceUnavailableForLocalisation: suspend () -> Unit) {
        // Logging runs before the branch, so it happens on both paths.
        updateNewRelicAnalyticsLocalisation()
        if (isServiceUnavailable()) {
            if (resetUiStack) {
                resetUiStackHandler.openServiceReset()
            }
            // The callback runs whether or not the stack was reset.
            onServiceUnavailableForLocalisation()
        } else {
            // Resetting the UI stack replaces the service reset; services are then prepared later
            // through refreshLocalisation.
            resetUiOrServices(resetUiStack)
        }
    }

    /**
     * With an empty callback, an unavailable service only opens the service-reset screen when
     * resetUiStack is true.
     */
    override suspend fun isRefreshRequired(resetUiStack: Boolean): Boolean =
        onLanguageChanged(resetUiStack) {}

    // Its callers (the limited-access check, the prefetch task) take true as "the territory's
    // service is unavailable", which is what this answers.
    override suspend fun isLocalisationAvailable(): Boolean = isServiceUnavailable()

    // A missing stored localisation also counts as the service being unavailable
    private suspend fun isServiceUnavailable(): Boolean =
        getLocalisationUseCase.execute()?.isTerritoryAvailable != true
}
