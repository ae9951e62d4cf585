package app.account

import account.dto.GetPublicProfileResponse as AccountDto
import account.dto.GetFirstPartyDataResponse as AdBreakListener
import account.dto.VerifyPasswordResponse as ChannelsState
import account.dto.VerifyPasswordErrorResponse as Duration3
import account.dto.VerifyPasswordRequest as GetCachedPageUseCase
import account.dto.SetFirstPartyDataRequest
import account.dto.SportsConsentValueDto
import app.apiresult.Result

/**
 * Account operations exposed to callers; implementations fill identity and scope values from app
 * configuration.
 */
internal interface AccountRepository {
    /**
     * Verifies password.
     */
    suspend fun verifyPassword(body: GetCachedPageUseCase): Result<ChannelsState, Duration3>

    /**
     * Resend verification email.
     */
    suspend fun resendEmail(): Result<Unit, Throwable>

    /**
     * Get first party(1P) data.
     */
    suspend fun getFirstPartyData(): Result<AdBreakListener, Throwable>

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
    suspend fun getVerificationOptOuts(): Result<AccountDto, Throwable>
}
