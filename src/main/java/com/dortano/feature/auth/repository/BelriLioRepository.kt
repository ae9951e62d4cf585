/*
 * Declares the contract for reading the account-finalization form and for submitting an OTP token
 * with field inputs to finalize a partial account.
 */
package com.dortano.feature.auth.repository

import common.result.Result
import belrilio.FinalizeAccountFailure
import belrilio.BelriLioForm
import belrilio.FinalizeAccountResponseData

internal interface BelriLioRepository {
    fun getFinalizationInfo(): BelriLioForm
    suspend fun finalizePartialAccount(
        otpToken: String?,
        fieldInputs: Map<String, String?>
    ): Result<FinalizeAccountResponseData, FinalizeAccountFailure>
}
