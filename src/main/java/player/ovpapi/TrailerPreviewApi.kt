/*
 * Declares one Retrofit POST that requests a preview playout for VOD content. It sends and accepts
 * the trailer-vod v1 media type and tags the request with an OvpHeaderConfig.
 */
package player.ovpapi

import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.headers.OvpHeaderConfig
import app.ovp.OvpGetPreviewRequestPayload
import app.ovp.OvpContentRatingRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Tag

@Instrumented
interface TrailerPreviewApi {
    @Headers("Content-Type: application/vnd.trailer-vod.v1+json", "accept: application/vnd.trailer-vod.v1+json")
    @POST("/play-preview/playouts/vod")
    suspend fun requestPreview(
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body previewRequestPayload: OvpGetPreviewRequestPayload,
    ): OvpContentRatingRequest
}
