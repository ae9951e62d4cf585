/*
 * Retrofit API that starts and stops stream heartbeats with PUT requests to a full URL the caller
 * supplies. Each call attaches its OvpHeaderConfig as a request tag, where OkHttp interceptors can
 * read it, and discards the reply body. A non-2xx reply surfaces as an HttpException.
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

interface HeartbeatService {
    /**
     * Version 2 heartbeat media type, both sent and accepted.
     */
    @Headers(
        "Content-Type: application/vnd.heartbeat.v2+json",
        "accept: application/vnd.heartbeat.v2+json"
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
