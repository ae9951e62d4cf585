package com.sky.sps.api.play.payload;

import com.sky.sps.api.common.payload.SpsTokenEndpointPayload;

import r5.c_2;

/**
 * Adds an ads URL to the token endpoint fields it inherits.
 */
public class SpsEndpointPayloadWithAds extends SpsTokenEndpointPayload {

    @c_2("adsUrl")
    private String adsUrl;

    /**
     * Gets the Ads URL.
     *
     * @return the Ads URL, String type.
     */
    public String getAdsUrl() {
        return adsUrl;
    }
}
