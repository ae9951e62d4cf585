package app.oauth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class OAuth2AuthorizeRepository constructor(
    private val oauth2AuthorizeApi: OAuth2AuthorizeApi
) {
    /**
     * Passes all four values straight through; any validation or encoding happens in the API
     * interface.
     */
    suspend fun authorize(clientId: String, responseType: String, redirectUri: String, scope: String) = oauth2AuthorizeApi.authorize(
        clientId = clientId,
        responseType = responseType,
        redirectUri = redirectUri,
        scope = scope
    )
}
