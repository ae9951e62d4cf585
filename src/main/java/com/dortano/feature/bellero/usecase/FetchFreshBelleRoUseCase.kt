/*
 * Suspending use case contract returning Unit success or a Throwable failure.
 */
package com.dortano.feature.bellero.usecase

import common.result.Result
import core.usecase.SuspendUseCase

interface FetchFreshBelleRoUseCase : SuspendUseCase<Result<Unit, Throwable>>
