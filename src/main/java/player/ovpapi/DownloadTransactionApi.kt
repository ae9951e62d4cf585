/*
 * Declares Retrofit calls for a download transaction. Initiate is a POST that returns play
 * metadata; the transaction id in the path is then used to cancel, finalise or delete.
 */
package player.ovpapi

import app.ovp.cancel.OvpCancelDLRequestPayload
import app.playrequest.ContentPlayMetadata
import app.playrequest.ContentPlayRequest
import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.headers.OvpHeaderConfig
import ovp.payload.OvpFinaliseRequestPayload
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Tag

@Instrumented
interface DownloadTransactionApi {
    /**
     * Cancel and finalise use the same PUT path and media type, so only the body type tells the
     * two updates apart.
     */
    @Headers("Content-Type: application/vnd.updatetransaction.v1+json", "accept: application/vnd.updatetransaction.v1+json")
    @PUT("/download/transactions/{transactionId}")
    suspend fun cancelDownload(
        @Path("transactionId") transactionId: String,
        @Body ovpCancelDLRequestPayload: OvpCancelDLRequestPayload,
    ): Unit

    @Headers("Content-Type: application/vnd.updatetransaction.v1+json", "accept: application/vnd.updatetransaction.v1+json")
    @PUT("/download/transactions/{transactionId}")
    suspend fun finaliseDownload(
        @Path("transactionId") transactionId: String,
        @Body ovpFinaliseDLRequestPayload: OvpFinaliseRequestPayload,
    ): Unit

    /**
     * The DELETE sends no body, yet it still declares a Content-Type header. The Unit return means
     * any response body is discarded.
     */
    @DELETE("/download/transactions/{transactionId}")
    @Headers("Content-Type: application/vnd.deletetransaction.v1+json", "accept: application/vnd.deletetransaction.v1+json")
    suspend fun deleteDownload(@Path("transactionId") transactionId: String): Unit

    /**
     * This is the only call here that attaches an OvpHeaderConfig as the request tag, which OkHttp
     * code can read back from the Request by its class.
     */
    @Headers("Content-Type: application/vnd.initiatetransaction.v1+json", "accept: application/vnd.initiatetransaction.v1+json")
    @POST("/download/transactions")
    suspend fun initiateDownload(
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body ovpInitDLRequestPayload: ContentPlayRequest,
    ): ContentPlayMetadata
}
