/*
 * Retrofit API that continues and stops a stream session with PUT requests to a caller-supplied
 * URL, attaching an OvpHeaderConfig as a request tag. Each call fixes its own vendor media type in
 * both the Content-Type and accept headers, and a non-2xx reply surfaces as an HttpException.
 */
package app.streams.api

import heartbeat.model.OvpHeartbeatUserExperienceResponsePayload
import heartbeat.model.OvpHeartbeatUserExperienceStartRequestPayload
import heartbeat.model.OvpHeartbeatUserExperienceStopRequestPayload
import ovp.headers.OvpHeaderConfig
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Tag
import retrofit2.http.Url

interface HeartbeatService2 {
    /**
     * Only this call reads a reply, parsing the body into a response payload.
     */
    @Headers(
        "Content-Type: application/vnd.streams.continue.v1+json",
        "accept: application/vnd.streams.continue.v1+json"
    )
    @PUT
    suspend fun continueStream(
        @Url url: String,
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body payload: OvpHeartbeatUserExperienceStartRequestPayload
    ): OvpHeartbeatUserExperienceResponsePayload

    @Headers(
        "Content-Type: application/vnd.streams.stop.v1+json",
        "accept: application/vnd.streams.stop.v1+json"
    )
    @PUT
    suspend fun stopStreamSession(
        @Url url: String,
        @Tag ovpHeaderConfig: OvpHeaderConfig,
        @Body payload: OvpHeartbeatUserExperienceStopRequestPayload
    )
}
