/*
 * Declares a suspending use case returning a Unit-or-Throwable Result.
 */
package com.dortano.feature.localisation.usecase

import common.result.Result
import core.usecase.SuspendUseCase

public interface GetLocaleUseCase : SuspendUseCase<Result<Unit, Throwable>>
