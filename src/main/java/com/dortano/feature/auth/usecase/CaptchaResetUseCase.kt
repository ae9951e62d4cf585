/*
 * Declares a parameterless use case yielding Unit or a Throwable failure.
 */
package com.dortano.feature.auth.usecase

import common.result.Result
import usecase.NoParamUseCase

public interface CaptchaResetUseCase : NoParamUseCase<Result<Unit, Throwable>>
