/*
 * Contract for a suspending call that reports success or a Throwable.
 */
package com.dortano.feature.account.usecase

import common.result.Result
import core.usecase.SuspendUseCase

interface GetAccountResultUseCase : SuspendUseCase<Result<Unit, Throwable>>
