/*
 * Chooses between two repository fallbacks based on a feature flag and returns the chosen result
 * unchanged.
 */
package com.dortano.feature.template.usecase

import com.dortano.feature.template.repository.BraviLorFallbackRepository
import app.features.FeatureFlag
import app.features.FeatureFlags

internal class BraviLorUseCaseImpl(
    private val braviLorFallbackRepository: BraviLorFallbackRepository,
    private val featureFlags: FeatureFlags,
) : BraviLorUseCase {

    /**
     * The flag is read on every call, so a toggle affects the next result.
     */
    override suspend operator fun invoke() = if (featureFlags.isEnabled(FeatureFlag.SupportsPartialAccounts)) {
        braviLorFallbackRepository.getImmersiveTemplatedPartnerSignInFallback()
    } else {
        braviLorFallbackRepository.getImmersiveTemplatedFallback()
    }
}
