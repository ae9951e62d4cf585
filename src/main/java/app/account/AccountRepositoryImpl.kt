/*
 * Implements AccountRepository on top of AccountApi and returns AccountApi's Results unmapped.
 * verifyPassword and updateFirstPartyData forward their arguments unchanged. The other methods
 * first build their requests from configuration, fixed scope strings, a path tag or a feature
 * flag, then call the matching endpoint.
 */
package app.account

import account.dto.GetPublicProfileResponse
import account.dto.GetFirstPartyDataResponse
import account.dto.SendVerificationEmailRequest
import account.dto.VerifyPasswordResponse
import account.dto.VerifyPasswordErrorResponse
import account.dto.VerifyPasswordRequest
import account.dto.SetFirstPartyDataRequest
import account.dto.SportsConsentValueDto
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.provider.Provider
import app.values.StringListWrapper
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.apiresult.Result

internal class AccountRepositoryImpl(
    private val accountApi: AccountApi,
    private val configs: Provider,
    private val featureFlags: FeatureFlags
) : AccountRepository {

    override suspend fun verifyPassword(
        body: VerifyPasswordRequest
    ): Result<VerifyPasswordResponse, VerifyPasswordErrorResponse> {
        return accountApi.verifyPassword(body)
    }

    override suspend fun resendEmail(): Result<Unit, Throwable> {
        // Reads the configuration on every call, so the request always carries the current
        // account.verificationEmail contextUrl and serviceName; callers cannot supply them.
        return accountApi.resendEmail(
            configs.get()
                .account
                .verificationEmail
                .let {
                    SendVerificationEmailRequest(contextUrl = it.contextUrl, serviceName = it.serviceName)
                }
        )
    }

    override suspend fun getFirstPartyData(): Result<GetFirstPartyDataResponse, Throwable> {
        // Requests exactly two scopes, firstpartydata and appexperience; the inner parentheses
        // change nothing.
        return accountApi.getFirstPartyData(StringListWrapper(("firstpartydata"), ("appexperience")))
    }

    override suspend fun updateFirstPartyData(body: SetFirstPartyDataRequest): Result<Unit, Throwable> {
        return accountApi.updateFirstPartyData(
            body = body
        )
    }

    override suspend fun updateSportsConsent(
        path: String,
        body: Map<String, SportsConsentValueDto>
    ): Result<Unit, Throwable> {
        // Wraps path as the value under the literal key {type}, carried as a request tag rather
        // than in the URL.
        return accountApi.updateSportsConsent(
            pathParameters = ReadOnlyParameterMap("{type}" to path),
            body = body
        )
    }

    override suspend fun getVerificationOptOuts(): Result<GetPublicProfileResponse, Throwable> {
        // With UseCrossDeviceConsent off the scope is [verificationdata, optouts]. With it on,
        // oneTrust is appended as a third entry. The flag is checked again on each call.
        val scope = mutableListOf(VERIFICATION_PROFILE_SCOPE, VERIFICATION_PROFILE_DEFAULT_SCOPE)
        if (featureFlags.isEnabled(FeatureFlag.UseCrossDeviceConsent)) {
            scope.add(VERIFICATION_PROFILE_SCOPE_ONE_TRUST)
        }
        return accountApi.getVerificationOptOuts(StringListWrapper(scope))
    }

    private companion object {
        const val VERIFICATION_PROFILE_SCOPE: String = "verificationdata"
        const val VERIFICATION_PROFILE_DEFAULT_SCOPE: String = "optouts"
        const val VERIFICATION_PROFILE_SCOPE_ONE_TRUST: String = "oneTrust"
    }
}
