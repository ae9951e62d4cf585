package com.dortano.feature.localisation.usecase

import result.Result
import core.usecase.SuspendUseCase

/**
 * Success carries no value; failures carry the Throwable.
 */
public interface GetLocaleUseCase : SuspendUseCase<Result<Unit, Throwable>>
