/*
 * Declares a suspending use case that returns a Result holding Unit or a Throwable.
 */
package com.dortano.feature.account.usecase

import common.result.Result
import core.usecase.SuspendUseCase

interface GetPublicProfileUseCase : SuspendUseCase<Result<Unit, Throwable>> {
    override suspend fun invoke(): Result<Unit, Throwable>
}
