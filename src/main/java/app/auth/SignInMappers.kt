/*
 * Extracts the finalize-account error code and message from the first field error, and the mobile
 * recovery code from an account DTO's errors.
 */
package app.auth

import zalbevex.AccountDto
import zalbevex.FinalizeAccountErrorDto
import belrilio.FinalizeAccountResponseData
import belrilio.FinalizeAccountFailure.FinalizeAccountError

fun FinalizeAccountErrorDto.toUserNames() = FinalizeAccountError(
    this.properties.errors?.fieldErrors?.firstOrNull()?.code,
    this.properties.errors?.fieldErrors?.firstOrNull()?.message

)

fun AccountDto.toToken() = FinalizeAccountResponseData(
    this.properties.errors?.mobileRecoveryCode
)
