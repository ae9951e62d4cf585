/*
 * Offers one action that starts a localisation refresh inside viewModelScope, so the work is
 * cancelled when the ViewModel is cleared.
 */
package com.dortano.legacy.monolith.loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.LocalisationHandler
import kotlinx.coroutines.launch

@Instrumented
class LoadingViewModel(
    private val localisationHandler: LocalisationHandler,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    fun completeServiceAndUiResetForLocalisation() {
        // Each call launches a new coroutine and nothing de-duplicates them, so repeated calls can
        // overlap.
        viewModelScope.launch(dispatcherProvider.main()) {
            localisationHandler.refreshLocalisation()
        }
    }
}
