package com.sky.sps.api.play.vod;

import com.sky.sps.api.common.payload.SpsFormatPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

import r5.c_2;

/**
 * Payload containing the playback information returned after requesting information for a VOD play data endpoint.
 */
public class SpsPlayVodResponsePayload extends SpsBasePlayResponsePayload<SpsFormatPayload, SpsEndpointPayloadWithAds> {

    @c_2("contentId")
    private String contentId;

    /**
     * Primitive, so a missing value reads as 0 rather than null.
     */
    @c_2("durationMs")
    private long durationMs;

    /**
     * Free-form string; no set of values is checked here.
     */
    @c_2("rating")
    private String rating;

    @c_2("events")
    private SpsBasePlayEvents events;

    /**
     * Same events type as the live response.
     */
    public SpsBasePlayEvents getBasePlayEvents() { return this.events; }

    /**
     * Gets the content id.
     *
     * @return the content id.
     */
    public String getContentID() {
        return contentId;
    }

    /**
     * Gets the duration of the playback video expressed in milliseconds.
     *
     * @return the duration in milliseconds.
     */
    public long getDurationInMilliSeconds() {
        return durationMs;
    }

    /**
     * Gets the asset's classification rating (U, PG, etc.).
     *
     * @return the rating of the asset.
     */
    public String getRating() {
        return rating;
    }
}
