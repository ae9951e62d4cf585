package app.di.network

import com.dortano.core.repository.extensions.toResult
import com.newrelic.agent.android.instrumentation.Instrumented
import result.Result

@Instrumented
class Oauth2TokenClient(private val api: Oauth2TokenApi)  {

    /**
     * Passes arguments straight through; the request map becomes form fields of the token call. The
     * API's result is carried over to a plain Result (a failure as its throwable).
     */
    suspend fun requestToken(
        authorization: String,
        personaObfuscatedId: String,
        oauth2TokenRequest: Map<String, String>,
    ) : Result<Oauth2TokenResult, Throwable> {
        return api.requestToken(
            authorization,
            personaObfuscatedId,
            oauth2TokenRequest
        ).toResult()
    }
}
