/*
 * Suspending use-case contract that stores an advertising ID type passed in through Params.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCaseWithParams

interface SetAdvertisingIdTypeUseCase : SuspendUseCaseWithParams<Unit, SetAdvertisingIdTypeUseCase.Params> {

    data class Params(
        val advertisingIdType: String
    )
}
