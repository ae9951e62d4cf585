/*
 * Sends the consent choice as a PUT to the configured endpoint's first URL with the stored public
 * profile id appended. Both inputs are looked up on each call: the profile first, then the
 * endpoint.
 */
package app.account

import account.dto.ProfileTokenRequest
import app.provider.Provider
import app.apiresult.Result
import com.dortano.feature.account.store.PublicProfileDataSource

/**
 * Updates the profile consent on the first host of the "accountPublicProfileTokenServices" endpoint configuration.
 */
class ProfileConsentRepositoryImpl(
    private val modifyProfileApi: ModifyProfileApi,
    private val configs: Provider,
    private val publicProfileDataSource: PublicProfileDataSource,
) : ProfileConsentRepository {

    override suspend fun updateProfileConsent(isAccepted: Boolean): Result<Unit, Throwable> {
        val config = configs.get()
        // The account user's profile id is the one of the stored public profile.
        val accountId = publicProfileDataSource.fetchPublicProfile()?.id?.profileId
            ?: return Result.Failure.UnknownFailure(IllegalStateException("No stored public profile id."), emptyMap())
        val endpointConfig = config.endpoints.definitions[ACCOUNT_PUBLIC_PROFILE_TOKEN_SERVICES_KEY]
        // Null when the key is absent, its entries are empty, or the first entry has no url; later
        // entries are never tried.
        val baseUrl = endpointConfig?.entries?.firstOrNull()?.url
        // A missing profile id returns a Failure, but a missing URL throws; with neither present,
        // the Failure wins because the profile is checked first.
        if (baseUrl == null) {
            throw IllegalStateException("Endpoint configuration with key $ACCOUNT_PUBLIC_PROFILE_TOKEN_SERVICES_KEY not found.")
        }
        // For base B and profile id 42 this gives B/42.
        val endpointUrl = "$baseUrl/$accountId"
        // Because updateProfile uses @Url, this string sets the target, replacing Retrofit's base
        // URL when it is absolute.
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
