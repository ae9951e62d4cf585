/*
 * Maps the repository's sign-in calls onto SignInApi, choosing between fixed-path and URL-override
 * endpoints and filling in headers. Every authSignIn call sends the clientId of the injected
 * ClientIdProvider as the continuationUrl query. The flex calls pass straight through, and
 * signInWithMobile always sends version v2. No result is transformed; each API Result returns to
 * the caller as it is.
 */
package app.signin

import app.config3.ClientIdProvider
import auth.signin.dto.FlexFormErrorDto
import auth.signin.dto.SignInErrorDto
import auth.signin.dto.SignInFlexResponse
import auth.signin.dto.SignInResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
internal class SignInRepositoryImpl(
    private val signInApi: SignInApi,
    private val authContinuationUrl: ClientIdProvider,
) : SignInRepository {

    override suspend fun getSignIn(
        deviceId: String,
        endpoint: String?,
        useV2Header: Boolean,
    ): Result<SignInResponse, SignInErrorDto> {
        // The X-Sky-Version header is only sent when the v2 flow is requested
        val version = if (useV2Header) "v2" else null

        // A non-null endpoint routes to the @Url variant as the request address, and null falls
        // back to the fixed authSignIn path.
        return if (endpoint != null) {
            signInApi.getSignInContinuation(
                deviceId = deviceId,
                url = endpoint,
                skyVersion = version,
                continuationUrl = authContinuationUrl.clientId,
            )
        } else {
            signInApi.getSignIn(
                deviceId = deviceId,
                skyVersion = version,
                continuationUrl = authContinuationUrl.clientId,
            )
        }
    }

    /**
     * The version is fixed to "v2" whatever the caller wants, because this API method requires a
     * non-null header value.
     */
    override suspend fun signInWithMobile(mobile: String): Result<SignInFlexResponse, FlexFormErrorDto> {
        return signInApi.signInWithMobile("v2", mobile)
    }

    override suspend fun postSignIn(
        deviceId: String,
        endpoint: String?,
        params: Map<String, String>,
        useV2Header: Boolean,
    ): Result<SignInResponse, SignInErrorDto> {
        // Same rule as getSignIn: true gives "v2", while false gives null and the header is
        // dropped.
        val version = if (useV2Header) "v2" else null
        return if (endpoint != null) {
            signInApi.postSignIn(
                deviceId = deviceId,
                url = endpoint,
                skyVersion = version,
                continuationUrl = authContinuationUrl.clientId,
                params = params,
            )
        } else {
            // Without an endpoint, the same params go as form fields to the fixed authSignIn path.
            signInApi.postSignInWithParams(
                deviceId = deviceId,
                skyVersion = version,
                continuationUrl = authContinuationUrl.clientId,
                params = params,
            )
        }
    }

    /**
     * Passes straight through with no version header, since the API method declares none.
     */
    override suspend fun signInWithUserIdentifier(userIdentifier: String): Result<SignInFlexResponse, FlexFormErrorDto> {
        return signInApi.signInWithUserIdentifier(userIdentifier)
    }

    @com.newrelic.agent.android.instrumentation.Instrumented
    companion object
}
