package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
class OvpTokenRepository internal constructor(
    private val ovpTokenApi: OvpTokenApi,
) {
    /**
     * Acquire a ovp token
     * @param input input data
     * @param isThrottled whether the throttled endpoint is used
     * @return the result of the token request
     */
    internal suspend fun acquireToken(
        input: OvpTokenRequest,
        isThrottled: Boolean,
    ): Result<OvpTokenDto, OvpTokenErrorDto> {
        // The request subtype picks the method: Patch updates a token and Post creates one.
        // isThrottled only switches the endpoint path.
        return when (input) {
            is OvpTokenRequest.Patch -> {
                when (isThrottled) {
                    false -> ovpTokenApi.updateToken(input)
                    true -> ovpTokenApi.updateThrottledToken(input)
                }
            }

            is OvpTokenRequest.Post -> {
                when (isThrottled) {
                    false -> ovpTokenApi.createToken(input)
                    true -> ovpTokenApi.createThrottledToken(input)
                }
            }
        }
    }

    /**
     * The token is passed on unchanged. Errors here come back as a Throwable, not an
     * OvpTokenErrorDto.
     */
    internal suspend fun deleteToken(ovpToken: String): Result<Unit, out Throwable> {
        return ovpTokenApi.deleteToken(ovpToken)
    }
}
