package com.sky.sps.api.play.payload;

import r5.c_2;

/**
 * Fields shared by live and VOD play requests.
 */
public class SpsBasePlayRequestPayload {

    @c_2("device")
    private SpsDevice device;

    @c_2("client")
    private SpsClientCapabilities client;

    @c_2("parentalControlPin")
    private String parentalControlPin;

    /**
     * Boxed so it can be left null when the persona's rating is 0.
     */
    @c_2("personaParentalControlRating")
    private Integer personaParentalControlRating;

    /**
     * Instantiates a base request payload.
     *
     * @param spsDevice           the device that's making the request.
     * @param clientCapabilities  various capabilities of the device that's making the request.
     * @param parentalControlPin  the parental control pin currently used (it should be empty if not set, can be a null value)
     * @param personaParentalControlRating  the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsBasePlayRequestPayload(SpsDevice spsDevice, SpsClientCapabilities clientCapabilities, String parentalControlPin, Integer personaParentalControlRating) {
        this.device = spsDevice;
        this.client = clientCapabilities;
        this.parentalControlPin = parentalControlPin;
        this.personaParentalControlRating = personaParentalControlRating;
    }

    /**
     * Minimal form: client, PIN and rating stay null.
     */
    public SpsBasePlayRequestPayload(SpsDevice device) {
        this.device = device;
    }
}
