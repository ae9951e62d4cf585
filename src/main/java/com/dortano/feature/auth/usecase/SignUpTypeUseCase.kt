/*
 * Declares a use case taking a type string and yielding Unit on success or a PlaybackState
 * failure.
 */
package com.dortano.feature.auth.usecase

import auth.verify.PlaybackState
import common.result.Result
import usecase.ParamUseCase

public interface SignUpTypeUseCase : ParamUseCase<Result<Unit, PlaybackState>, SignUpTypeUseCase.Params> {
    public data class Params(
        public val type: String,
    )
}
