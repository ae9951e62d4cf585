/*
 * Suspending use-case contract that sets the limited ad tracking flag through Params.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCaseWithParams

interface SetLimitedAdTrackingEnabledUseCase : SuspendUseCaseWithParams<Unit, SetLimitedAdTrackingEnabledUseCase.Params> {

    data class Params(
        val isEnabled: Boolean
    )
}
