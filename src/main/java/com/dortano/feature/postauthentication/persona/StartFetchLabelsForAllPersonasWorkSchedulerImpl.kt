/*
 * Schedules the all-personas label fetch in the background when the list passes hasAny and the
 * ProfileSettingsLanguage flag is enabled; invoke returns at once.
 */
package com.dortano.feature.postauthentication.persona

import com.dortano.core.common.extensions.hasAny
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.labels.worker.FetchLabelsForAllPersonasWorkScheduler
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.profile.settings.Persona

internal class StartFetchLabelsForAllPersonasWorkSchedulerImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val fetchLabelsForAllPersonasWorkScheduler: FetchLabelsForAllPersonasWorkScheduler,
) : StartFetchLabelsForAllPersonasWorkScheduler {
    override fun invoke(personas: List<Persona>) {
        // Runs in the injected scope on the io dispatcher, so the caller is not blocked; the flag
        // is read inside the coroutine, when it runs.
        scope.launch(dispatcherProvider.io()) {
            if (personas.shouldFetchLabels()) {
                fetchLabelsForAllPersonasWorkScheduler.schedule()
            }
        }
    }

    /**
     * Both conditions must hold, and the list is checked before the flag.
     */
    private fun List<Persona>.shouldFetchLabels() = hasAnyPersona() && featureFlags.isEnabled(FeatureFlag2.ProfileSettingsLanguage)

    private fun List<Persona>.hasAnyPersona() = hasAny
}
