/*
 * Declares a Retrofit POST that sends raw bytes to a full URL chosen per call. It returns the
 * whole Response, including the status, with the header config set as the request's tag.
 */
package player.ovpapi

import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.headers.OvpHeaderConfig
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

@Instrumented
interface BinaryUploadApi {
    @Headers("Content-Type: application/octet-stream", "Accept: application/octet-stream")
    @POST
    suspend fun uploadBinary(
        @Url url: String,
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body payload: ByteArray,
    ): Response<ByteArray>
}
