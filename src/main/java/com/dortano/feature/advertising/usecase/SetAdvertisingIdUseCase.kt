/*
 * Suspending use-case contract that stores an advertising ID passed in through Params.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCaseWithParams

interface SetAdvertisingIdUseCase : SuspendUseCaseWithParams<Unit, SetAdvertisingIdUseCase.Params> {

    data class Params(
        val advertisingId: String
    )
}
