/*
 * Declares the Retrofit endpoints for creating, updating and deleting an ovp token. Create calls
 * send a Post body with auth and device data, and update calls send a Patch body with only a
 * persona id. Each of these comes in a plain path and a throttled path. All four share the same
 * media type, signature timestamp header and result shape, while deletion has its own.
 */
package ovp.auth.tokens

import app.apiresult.ErrorHandling
import app.apiresult.Result
import app.timestamp.TimestampHeader
import com.newrelic.agent.android.instrumentation.Instrumented
import network.annotation.Authenticated
import network.annotation.DeviceHeader
import network.annotation.ResponseAnnotation
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST

/**
 * Retrofit builds the implementation of this interface from its annotations. Each token call
 * returns a Result typed with OvpTokenDto on success and OvpTokenErrorDto on error, rather than
 * the raw response.
 */
@Instrumented
internal interface OvpTokenApi {

    /**
     * Acquire a non-throttled ovp token
     */
    @TimestampHeader(timestampHeader = "x-sky-signature")
    @Headers(
        "Accept: application/vnd.tokens.v1+json",
        "Content-Type: application/vnd.tokens.v1+json",
    )
    @DeviceHeader
    @POST("ovpToken")
    @ErrorHandling
    @ResponseAnnotation
    suspend fun createToken(@Body input: OvpTokenRequest.Post): Result<OvpTokenDto, OvpTokenErrorDto>

    /**
     * Update a non-throttled ovp token
     */
    @TimestampHeader(timestampHeader = "x-sky-signature")
    @Headers(
        "Accept: application/vnd.tokens.v1+json",
        "Content-Type: application/vnd.tokens.v1+json",
    )
    @DeviceHeader
    @Authenticated
    @PATCH("ovpToken")
    @ErrorHandling
    @ResponseAnnotation
    suspend fun updateToken(@Body input: OvpTokenRequest.Patch): Result<OvpTokenDto, OvpTokenErrorDto>

    /**
     * Acquire a throttled ovp token
     */
    @TimestampHeader(timestampHeader = "x-sky-signature")
    @Headers(
        "Accept: application/vnd.tokens.v1+json",
        "Content-Type: application/vnd.tokens.v1+json",
    )
    /**
     * Has the same body, headers and result as createToken; only the path ovpTokenThrottled
     * differs.
     */
    @POST("ovpTokenThrottled")
    @DeviceHeader
    @ErrorHandling
    @ResponseAnnotation
    suspend fun createThrottledToken(@Body input: OvpTokenRequest.Post): Result<OvpTokenDto, OvpTokenErrorDto>

    /**
     * Update a throttled ovp token
     */
    @TimestampHeader(timestampHeader = "x-sky-signature")
    @Headers(
        "Accept: application/vnd.tokens.v1+json",
        "Content-Type: application/vnd.tokens.v1+json",
    )
    /**
     * This is the throttled counterpart of updateToken and differs only in its path.
     */
    @Authenticated
    @PATCH("ovpTokenThrottled")
    @DeviceHeader
    @ErrorHandling
    @ResponseAnnotation
    suspend fun updateThrottledToken(@Body input: OvpTokenRequest.Patch): Result<OvpTokenDto, OvpTokenErrorDto>

    /**
     * Delete a user token
     */
    @Headers(
        "Accept: application/vnd.destroytoken.v1+json",
        "Content-Type: application/vnd.destroytoken.v1+json",
    )
    @DeviceHeader
    @ResponseAnnotation
    @DELETE("ovpToken")
    suspend fun deleteToken(@Header("X-SkyOTT-UserToken") userToken: String): Result<Unit, Throwable>
}
