package com.sky.sps.api.play.live;

import com.sky.sps.api.common.payload.SpsFormatPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

import java.util.List;

import r5.c_2;

/**
 * Payload containing the playback information returned after requesting information for a Live play data endpoint.
 */
public class SpsPlayLiveResponsePayload extends SpsBasePlayResponsePayload<SpsFormatPayload, SpsEndpointPayloadWithAds> {

    /**
     * Read through getChannelID; there is no getter named after this field.
     */
    @c_2("serviceKey")
    private String serviceKey;
    @c_2("events")
    private SpsBasePlayEvents events;
    /**
     * Boxed, so it can be null, and unboxing a null value throws.
     */
    @c_2("dvrWindowSupported")
    private Boolean dvrWindowSupported;
    @c_2("schedule")
    private List<OvpSchedule> schedule;

    /**
     * Gets the service key id.
     *
     * @return the service key id.
     */
    public String getChannelID() {
        return serviceKey;
    }

    /**
     * Gets whether or not DVR window is supported.
     *
     * @return the DVR window support boolean.
     */
    public Boolean getDvrWindowSupported() {
        return dvrWindowSupported;
    }

    /**
     * Gets the OVP schedule.
     *
     * @return A list of {@link OvpSchedule}.
     */
    public List<OvpSchedule> getSchedule() {
        // Returns the stored list itself, not a copy.
        return schedule;
    }

    /**
     * Gets the base play events.
     *
     * @return the base play events object.
     */
    public SpsBasePlayEvents getBasePlayEvents() { return this.events; }
}
