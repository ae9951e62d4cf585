/*
 * Extends the shared token response, parameterized with the base format and token endpoint
 * payloads, adding content id, rating and transaction id strings. All three are read-only through
 * getters.
 */
package com.sky.sps.api.downloads.init;

import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseFormatPayload;
import com.sky.sps.api.common.payload.SpsTokenEndpointPayload;

import r5.c_2;

public class SpsInitDLResponsePayload extends SpsBaseTokenResponsePayload<SpsBaseFormatPayload, SpsTokenEndpointPayload> {

    @c_2("contentId")
    private String contentId;

    @c_2("rating")
    private String rating;

    @c_2("transactionId")
    private String transactionId;

    /**
     * Spelled getContentID with a capital ID, unlike getTransactionId below.
     */
    public String getContentID() {
        return contentId;
    }

    public String getRating() {
        return rating;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
