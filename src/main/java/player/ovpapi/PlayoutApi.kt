/*
 * Declares Retrofit POST calls that start playouts for live, event and VOD content. Each call uses
 * its own versioned media type for both the request and the accepted response.
 */
package player.ovpapi

import app.playback.model.PlaybackEventReport
import app.playback.model.ProviderVariantPlayRequest
import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.headers.OvpHeaderConfig
import linear.LinearPlayRequest
import ovp.token.LiveTokenResponse
import ovp.token.VodTokenResponse
import vod.VodPlayRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Tag

@Instrumented
interface PlayoutApi {
    /**
     * Each call attaches an OvpHeaderConfig as the OkHttp request tag, so code in the client chain
     * can read it per request.
     */
    @Headers("Content-Type: application/vnd.playlive.v1+json", "accept: application/vnd.playlive.v1+json")
    @POST("/video/playouts/live")
    suspend fun playLive(
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body ovpPlayLiveRequestPayload: LinearPlayRequest,
    ): LiveTokenResponse

    /**
     * The event playout returns a playback event report rather than a token response like the
     * other two calls.
     */
    @Headers("Content-Type: application/vnd.playevent.v1+json", "accept: application/vnd.playevent.v1+json")
    @POST("/video/playouts/event")
    suspend fun playEvent(
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body ovpEventRequestPayload: ProviderVariantPlayRequest,
    ): PlaybackEventReport

    @Headers("Content-Type: application/vnd.playvod.v1+json", "accept: application/vnd.playvod.v1+json")
    @POST("/video/playouts/vod")
    suspend fun playVod(
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body ovpPlayVodRequestPayload: VodPlayRequest,
    ): VodTokenResponse
}
