/*
 * Retrofit API matching HeartbeatService, except that sendHeartbeat sends and accepts the version
 * 1 heartbeat media type; stopStream is identical. Both calls PUT to a caller-supplied URL with an
 * OvpHeaderConfig request tag and return nothing.
 */
package app.streams.api

import heartbeat.model.OvpHeartbeatStartRequestPayload
import heartbeat.model.OvpHeartbeatStopRequestPayload
import ovp.headers.OvpHeaderConfig
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Tag
import retrofit2.http.Url

interface HeartbeatV1Service {
    @Headers(
        "Content-Type: application/vnd.heartbeat.v1+json",
        "accept: application/vnd.heartbeat.v1+json"
    )
    @PUT
    suspend fun sendHeartbeat(
        @Url url: String,
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body payload: OvpHeartbeatStartRequestPayload
    )

    @Headers(
        "Content-Type: application/vnd.stopstream.v1+json",
        "accept: application/vnd.stopstream.v1+json"
    )
    @PUT
    suspend fun stopStream(
        @Url url: String,
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body payload: OvpHeartbeatStopRequestPayload
    )
}
