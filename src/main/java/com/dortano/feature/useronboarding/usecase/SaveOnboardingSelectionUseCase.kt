/*
 * Contract for saving a persona's onboarding selections, returning Unit on success or the
 * Throwable on failure.
 */
package com.dortano.feature.useronboarding.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface SaveOnboardingSelectionUseCase :
    SuspendUseCaseWithParams<Result<Unit, Throwable>, SaveOnboardingSelectionUseCase.Params> {
    data class Params(
        val personaId: String,
        val listOfSelectedItems: List<String>,
    )
}
