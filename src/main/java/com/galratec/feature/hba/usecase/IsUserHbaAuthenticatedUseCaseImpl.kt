/*
 * Reports whether the user is HBA signed in, answering false unless the home-based authentication
 * flag is on and the user is authenticated.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaRepository
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import features.FeatureFlag
import app.features.FeatureFlags

internal class IsUserHbaAuthenticatedUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val repository: HbaRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
) : IsUserHbaAuthenticatedUseCase {

    override suspend operator fun invoke(): Boolean =
        if (featureFlags.isEnabled(FeatureFlag.ComcastHomeBasedAuthentication) && isUserAuthenticatedUseCase()) {
            repository.isHbaSignedIn()
        } else {
            false
        }
}
