/*
 * Implements SetSignInFlowUseCase by writing the sign-in-flow flag from the params into
 * IsUserOnSignInFlowRepository.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.repository.IsUserOnSignInFlowRepository

@Instrumented
class SetUserOnSignInFlowUseCaseImpl(
    private val isUserOnSignInFlowRepository: IsUserOnSignInFlowRepository,
) : SetSignInFlowUseCase {

    override fun invoke(params: SetSignInFlowUseCase.Params) {
        isUserOnSignInFlowRepository.isUserOnSignInFlow = params.isUserOnSignInFlow
    }
}
