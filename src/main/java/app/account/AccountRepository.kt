/*
 * Defines the module's account operations as suspend calls returning Result. Password failures are
 * typed as VerifyPasswordErrorResponse and all others as Throwable. resendEmail, getFirstPartyData
 * and getVerificationOptOuts take no arguments, so the implementation supplies their request data
 * itself.
 */
package app.account

import account.dto.GetPublicProfileResponse
import account.dto.GetFirstPartyDataResponse
import account.dto.VerifyPasswordResponse
import account.dto.VerifyPasswordErrorResponse
import account.dto.VerifyPasswordRequest
import account.dto.SetFirstPartyDataRequest
import account.dto.SportsConsentValueDto
import app.apiresult.Result

/**
 * Internal; AccountRepositoryImpl implements it within this module.
 */
internal interface AccountRepository {
    /**
     * Verifies password.
     */
    suspend fun verifyPassword(body: VerifyPasswordRequest): Result<VerifyPasswordResponse, VerifyPasswordErrorResponse>

    /**
     * Resend verification email.
     */
    suspend fun resendEmail(): Result<Unit, Throwable>

    /**
     * Get first party(1P) data.
     */
    suspend fun getFirstPartyData(): Result<GetFirstPartyDataResponse, Throwable>

    /**
     * Update first party data.
     */
    suspend fun updateFirstPartyData(body: SetFirstPartyDataRequest): Result<Unit, Throwable>

    /**
     * Update sports video consent values.
     */
    suspend fun updateSportsConsent(
        path: String,
        body: Map<String, SportsConsentValueDto>
    ): Result<Unit, Throwable>

    /**
     * Get Verification OptOuts
     */
    suspend fun getVerificationOptOuts(): Result<GetPublicProfileResponse, Throwable>
}
