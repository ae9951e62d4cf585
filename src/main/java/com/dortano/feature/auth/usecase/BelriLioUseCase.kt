/*
 * Declares a use case that takes an OTP token plus a map of field inputs and yields
 * FinalizeAccountResponseData or a FinalizeAccountFailure.
 */
package com.dortano.feature.auth.usecase

import belrilio.FinalizeAccountFailure
import belrilio.FinalizeAccountResponseData
import common.result.Result
import usecase.ParamUseCase

public interface BelriLioUseCase : ParamUseCase<Result<FinalizeAccountResponseData, FinalizeAccountFailure>,
    BelriLioUseCase.Params> {

    public data class Params(
        public val otpToken: String,
        public val fieldInputs: Map<String, String>,
    )
}
