/*
 * Contract for recording a persona's onboarding skip state. Callers get no result back.
 */
package com.dortano.feature.useronboarding.usecase

import app.onboarding.OnboardingSkipState
import core.usecase.SuspendUseCaseWithParams

interface UpdateOnboardingStatusUseCase : SuspendUseCaseWithParams<Unit, UpdateOnboardingStatusUseCase.Input> {
    data class Input(val personaId: String, val onboardingStatus: OnboardingSkipState)
}
