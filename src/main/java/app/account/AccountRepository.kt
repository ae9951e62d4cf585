package app.account

import account.dto.AccountDto
import account.dto.AdBreakListener
import account.dto.ChannelsState
import account.dto.Duration3
import account.dto.GetCachedPageUseCase
import account.dto.SetFirstPartyDataRequest
import account.dto.SportsConsentValueDto
import app.apiresult.Result

/**
 * Account operations exposed to callers; implementations fill identity and scope values from app
 * configuration.
 */
interface AccountRepository {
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
