/*
 * Contract for the sign-in flow, letting callers work with simple parameters instead of raw
 * headers and URL choices on SignInApi.
 */
package app.signin

import auth.signin.dto.FlexFormErrorDto
import auth.signin.dto.SignInErrorDto
import auth.signin.dto.SignInFlexResponse
import auth.signin.dto.SignInResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
interface SignInRepository {
    /**
     * A null endpoint selects the default authSignIn path, and useV2Header defaults to false, so
     * no version header is sent.
     */
    suspend fun getSignIn(
        deviceId: String,
        endpoint: String? = null,
        useV2Header: Boolean = false
    ): Result<SignInResponse, SignInErrorDto>

    suspend fun signInWithMobile(mobile: String): Result<SignInFlexResponse, FlexFormErrorDto>

    /**
     * Unlike getSignIn, endpoint has no default here, so every caller must pass it explicitly,
     * even when it is null.
     */
    suspend fun postSignIn(
        deviceId: String,
        endpoint: String?,
        params: Map<String, String> = emptyMap(),
        useV2Header: Boolean = false
    ): Result<SignInResponse, SignInErrorDto>

    suspend fun signInWithUserIdentifier(userIdentifier: String): Result<SignInFlexResponse, FlexFormErrorDto>
}
