/*
 * Builds a play-event request on top of the base play request, adding a content id and a provider
 * variant id. Four constructors choose which of these get set: one sets only the variant id, one
 * sets only the content id with just a device, one sets the content id with capabilities, DRM
 * scheme and stream position, and the last sets both ids. Any id that is not passed stays null.
 */
package com.sky.sps.api.play.event;

import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;

import r5.c_2;

public class SpsEventRequestPayload extends SpsBasePlayRequestPayload {

    @c_2("contentId")
    private String contentId;

    @c_2("providerVariantId")
    private String providerVariantId;

    public SpsEventRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities, String drmScheme, String providerVariantId, Integer streamPosition) {
        super(device, clientCapabilities, drmScheme, streamPosition);
        this.providerVariantId = providerVariantId;
    }

    public SpsEventRequestPayload(String contentId, SpsDevice device) {
        super(device);
        this.contentId = contentId;
    }

    public SpsEventRequestPayload(String contentId, SpsDevice device, SpsClientCapabilities clientCapabilities, String drmScheme, Integer streamPosition) {
        super(device, clientCapabilities, drmScheme, streamPosition);
        this.contentId = contentId;
    }

    public SpsEventRequestPayload(String contentId, String providerVariantId, SpsDevice device, SpsClientCapabilities clientCapabilities, String drmScheme, Integer streamPosition) {
        super(device, clientCapabilities, drmScheme, streamPosition);
        this.providerVariantId = providerVariantId;
        this.contentId = contentId;
    }
}
