/*
 * Reports whether the user is on the sign-in flow by reading the repository's flag anew on every
 * call.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.repository.IsUserOnSignInFlowRepository

internal class IsUserOnSignInFlowUseCaseImpl(
    private val isUserOnSignInFlowRepository: IsUserOnSignInFlowRepository,
) : IsUserOnSignInFlowUseCase {
    override fun invoke() = isUserOnSignInFlowRepository.isUserOnSignInFlow
}
