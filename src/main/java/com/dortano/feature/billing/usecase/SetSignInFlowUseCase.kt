package com.dortano.feature.billing.usecase

import core.usecase.UseCaseWithParams

/**
 * Sets whether a user is on a SignIn flow.
 */
interface SetSignInFlowUseCase : UseCaseWithParams<Unit, SetSignInFlowUseCase.Params> {

    /**
     * @property isUserOnSignInFlow - defines if user has started a sign in flow.
     */
    data class Params(val isUserOnSignInFlow: Boolean)
}
