/*
 * Declares the PUT calls that start and stop a heartbeat. Neither has a fixed path: the url
 * argument gives the target, and Retrofit resolves it against the base URL if it is relative.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.heartbeat.SpsHeartbeatStartRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopRequestPayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Interface for Sps Heartbeat.
 */
public interface HeartbeatService {
    /**
     * The coppa flag goes out as a spslib-coppa-flag header with the text true or false. Its name
     * lacks the x-skyott prefix, so SpsHeaderUtils leaves it out of the signature.
     */
    @Headers({"Content-Type: application/vnd.heartbeat.v1+json", "accept: application/vnd.heartbeat.v1+json"})
    @PUT
    Call<SpsHeartbeatStartResponsePayload> startHeartbeat(@Url String url,
                                                              @Header("spslib-coppa-flag") boolean coppa,
                                                              @Body SpsHeartbeatStartRequestPayload payload);

    @Headers({"Content-Type: application/vnd.stopstream.v1+json", "accept: application/vnd.stopstream.v1+json"})
    @PUT
    Call<SpsHeartbeatStopResponsePayload> stopHeartbeat(@Url String url,
                                                            @Header("spslib-coppa-flag") boolean coppa,
                                                            @Body SpsHeartbeatStopRequestPayload payload);
}
