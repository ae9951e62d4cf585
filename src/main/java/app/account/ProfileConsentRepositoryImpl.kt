package app.account

import account.dto.ProfileTokenRequest
import app.provider.Provider
import app.apiresult.Result

/**
 * Updates the profile consent on the first host of the "accountPublicProfileTokenServices" endpoint configuration.
 */
class ProfileConsentRepositoryImpl(
    private val modifyProfileApi: ModifyProfileApi,
    private val configs: Provider,
) : ProfileConsentRepository {

    override suspend fun updateProfileConsent(isAccepted: Boolean): Result<Unit, Throwable> {
        val config = configs.get()
        val accountId = config.account().user().profileId()
        // Only the first configured host is used; any further hosts are ignored.
        val endpointConfig = config.endpoints.definitions[ACCOUNT_PUBLIC_PROFILE_TOKEN_SERVICES_KEY]
        val baseUrl = endpointConfig?.entries?.firstOrNull()?.url
        // Throws instead of returning a failed Result when the endpoint or its host is missing, so
        // callers must catch it.
        if (baseUrl == null) {
            throw IllegalStateException("Endpoint configuration with key $ACCOUNT_PUBLIC_PROFILE_TOKEN_SERVICES_KEY not found.")
        }
        // Profile id is appended as the final path segment, for example host/abc for profile abc.
        val endpointUrl = "$baseUrl/$accountId"
        return modifyProfileApi.updateProfile(
            url = endpointUrl,
            body = ProfileTokenRequest(
                isAccepted,
            )
        )
    }

    private companion object {
        const val ACCOUNT_PUBLIC_PROFILE_TOKEN_SERVICES_KEY = "accountPublicProfileTokenServices"
    }
}
