/*
 * Retrofit declarations that POST to the VOD, live and event playout endpoints, each with its own
 * v1 media type. Per-request options travel as spslib-* and is-prefetch-flag headers alongside the
 * body. None of these names start with x-skyott, so none enter the canonical headers signed by
 * SpsHeaderUtils.
 */
package com.sky.sps.network.service;

import androidx.annotation.Nullable;

import com.sky.sps.api.play.event.SpsEventRequestPayload;
import com.sky.sps.api.play.event.SpsEventResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.network.header.SpsJourneyContext;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PlayService {
    /**
     * Booleans are sent as the text true or false. A null journeyContext makes Retrofit omit that
     * header; otherwise its string conversion is sent.
     */
    @Headers({"Content-Type: application/vnd.playvod.v1+json", "accept: application/vnd.playvod.v1+json"})
    @POST("/video/playouts/vod")
    Call<SpsPlayVodResponsePayload> getVodToken(@Header("spslib-pinoverride-flag") boolean pinOverride,
                                                         @Header("spslib-coppa-flag") boolean coppa,
                                                         @Header("is-prefetch-flag") boolean prefetch,
                                                         @Header("spslib-journey-context") @Nullable SpsJourneyContext journeyContext,
                                                         @Body SpsPlayVodRequestPayload payload);

    /**
     * Takes the same four flag headers as getVodToken and differs only in path, media type and
     * payload types.
     */
    @Headers({"Content-Type: application/vnd.playlive.v1+json", "accept: application/vnd.playlive.v1+json"})
    @POST("/video/playouts/live")
    Call<SpsPlayLiveResponsePayload> getLiveToken(@Header("spslib-pinoverride-flag") boolean pinOverride,
                                                           @Header("spslib-coppa-flag") boolean coppa,
                                                           @Header("is-prefetch-flag") boolean prefetch,
                                                           @Header("spslib-journey-context") @Nullable SpsJourneyContext journeyContext,
                                                           @Body SpsPlayLiveRequestPayload payload);

    /**
     * Unlike the VOD and live calls, this one sends no spslib-coppa-flag header.
     */
    @Headers({"Content-Type: application/vnd.playevent.v1+json", "accept: application/vnd.playevent.v1+json"})
    @POST("/video/playouts/event")
    Call<SpsEventResponsePayload> getEventToken(@Header("spslib-pinoverride-flag") boolean pinOverride,
                                                         @Header("is-prefetch-flag") boolean prefetch,
                                                         @Header("spslib-journey-context") @Nullable SpsJourneyContext journeyContext,
                                                         @Body SpsEventRequestPayload payload);
}
