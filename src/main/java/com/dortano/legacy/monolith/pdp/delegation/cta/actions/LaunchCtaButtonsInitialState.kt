/*
 * Starts a coroutine on the main dispatcher that writes the current persona's autoplay-previews
 * setting and the upcoming flag into the CTA buttons data of the PDP state, keeping every other
 * field as it was.
 */
package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LaunchCtaButtonsInitialState(
    private val getCurrentPersonaAutoplayPreviewsUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
    private val dispatcherProvider: DispatcherProvider,
) {
    operator fun invoke(
        isUpcoming: Boolean,
        pdpState: MutableStateFlow<PdpState>,
        viewModelScope: CoroutineScope,
    ) {
        // The call returns at once; the state changes only once the launched coroutine runs, and
        // the work stops if viewModelScope is cancelled first.
        viewModelScope.launch(dispatcherProvider.main()) {
            // The use case runs inside the update lambda, so if another writer changes the state
            // meanwhile and update retries, execute() is called again.
            pdpState.update {
                val ctaButtonsData = it.ctaButtonsData
                it.copy(
                    ctaButtonsData = ctaButtonsData.copy(
                        autoPlayPreviews = getCurrentPersonaAutoplayPreviewsUseCase.execute(),
                        isUpcoming = isUpcoming,
                    ),
                )
            }
        }
    }
}
