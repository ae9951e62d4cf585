/*
 * Records a persona's onboarding skip state by forwarding the id and status to the repository.
 * Nothing is reported back to the caller.
 */
package com.dortano.feature.useronboarding.usecase

import com.dortano.feature.useronboarding.repository.UserOnboardingRepository

class UpdateOnboardingStatusUseCaseImpl(
    private val repository: UserOnboardingRepository,
) : UpdateOnboardingStatusUseCase {
    override suspend operator fun invoke(params: UpdateOnboardingStatusUseCase.Input) {
        repository.updateUserOnboardingStatus(params.personaId, params.onboardingStatus)
    }
}
