/*
 * Declares a suspend use case that removes a My Stuff entry by uuid and returns Unit or a
 * Throwable.
 */
package com.dortano.feature.mystuff.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface RemoveFromMyStuffUseCase2 :
    SuspendUseCaseWithParams<Result<Unit, Throwable>, RemoveFromMyStuffUseCase2.Params> {

    data class Params(
        val uuid: String,
    )
}
