package com.sky.sps.api.play.event;

import com.sky.sps.api.common.payload.SpsFormatPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

import r5.c_2;

/**
 * Extends the base play response, typed to format and ads-capable endpoint payloads, with events,
 * content id, rating, duration and DVR-window support, all read-only through getters.
 */
public class SpsEventResponsePayload extends SpsBasePlayResponsePayload<SpsFormatPayload, SpsEndpointPayloadWithAds> {

    @c_2("events")
    private SpsBasePlayEvents basePlayEvents;

    @c_2("contentId")
    private String contentId;

    @c_2("rating")
    private String rating;

    /**
     * Primitive long, so if it is never assigned it reads as 0 rather than null.
     */
    @c_2("durationMs")
    private long durationInMilliSeconds;
    /**
     * Boxed Boolean: if it is never assigned it is null, so callers should check before unboxing.
     */
    @c_2("dvrWindowSupported")
    private Boolean dvrWindowSupported;

    public SpsBasePlayEvents getBasePlayEvents() {
        return basePlayEvents;
    }

    public String getContentID() {
        return contentId;
    }

    public long getDurationInMilliSeconds() {
        return durationInMilliSeconds;
    }

    public Boolean getDvrWindowSupported() {
        return dvrWindowSupported;
    }

    public String getRating() {
        return rating;
    }
}
