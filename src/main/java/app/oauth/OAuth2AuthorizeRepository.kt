package app.oauth

import com.newrelic.agent.android.instrumentation.Instrumented
import configs.Configs

@Instrumented
class OAuth2AuthorizeRepository constructor(
    private val oauth2AuthorizeApi: OAuth2AuthorizeApi,
    private val configs: Configs,
) {
    /**
     * Passes all four values straight through to the configured authorize address; any validation
     * or encoding happens in the API interface.
     */
    suspend fun authorize(clientId: String, responseType: String, redirectUri: String, scope: String) = oauth2AuthorizeApi.authorize(
        url = configs.get().auth.authorizeUrl,
        clientId = clientId,
        responseType = responseType,
        redirectUri = redirectUri,
        scope = scope
    )
}
