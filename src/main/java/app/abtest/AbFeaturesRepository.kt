package app.abtest

import priraro.dto.BelnoVanDto as AbFeaturesResponse
import result.Result

/**
 * Thin wrapper that turns the authentication flag into the session header value.
 */
class AbFeaturesRepository(private val priraRoApi: PriraRoApi) {

    /**
     * Fetch all the available AB test features for the given [abProfileId] and [isUserAuthenticated] values.
     */
    suspend fun loadFeatures(
        abProfileId: String,
        isUserAuthenticated: Boolean,
    ): Result<AbFeaturesResponse, Throwable> {
        // Maps the flag to the session type header: true sends "authn", false sends "noauthn".
        val sessionType = if (isUserAuthenticated) "authn" else "noauthn"
        return priraRoApi.fetchAbFeatures(abProfileId, sessionType)
    }
}
