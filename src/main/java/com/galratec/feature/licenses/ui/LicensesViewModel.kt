/*
 * Holds the licenses screen state and turns its events into navigation. The title comes from the
 * constructor args at once. The artifact list starts empty and is filled by one coroutine launched
 * in init, so the screen first shows the title alone. handleEvent never reads the state: each
 * event maps directly to one navigation event, with click urls passed through unchanged.
 */
package com.galratec.feature.licenses.ui

import com.dortano.ui.arch.BaseViewModel
import java.io.IOException
import licenses.GetArtifactsDetailsUseCase
import result.Result

class LicensesViewModel(
    getArtifactsDetails: GetArtifactsDetailsUseCase,
    args: Titled,
) : BaseViewModel<LicensesUiState, LicensesUiEvent, LicensesNavigationEvent>(
    LicensesUiState(
        title = args.title,
    ),
) {

    init {
        launch {
            // A failure yields an empty list, so reduce runs in both cases.
            val artifacts = when (val res = getArtifactsDetails()) {
                is Result.Success -> res.value
                is Result.Failure -> {
                    // The error is not reported; the list is left empty.
                    val error: IOException = res.error
                    emptyList()
                }
            }
            reduce {
                copy(
                    artifacts = artifacts,
                )
            }
        }
    }

    override fun handleEvent(event: LicensesUiEvent, currentState: LicensesUiState) {
        when (event) {
            LicensesUiEvent.OnBackClick -> {
                navigate(LicensesNavigationEvent.NavigateBack)
            }

            is LicensesUiEvent.OnArtifactClick -> {
                navigate(LicensesNavigationEvent.NavigateRepository(event.url))
            }

            is LicensesUiEvent.OnLicenseClick -> {
                navigate(LicensesNavigationEvent.NavigateLicense(event.url))
            }
        }
    }
}
