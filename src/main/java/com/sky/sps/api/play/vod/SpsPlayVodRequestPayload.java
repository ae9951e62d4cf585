package com.sky.sps.api.play.vod;

import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.payload.SpsPassDetails;

import r5.c_2;

/**
 * Play request for VOD content. Depending on the constructor, content is identified by contentId,
 * providerVariantId, or both.
 */
public class SpsPlayVodRequestPayload extends SpsBasePlayRequestPayload {

    @c_2("contentId")
    private String contentId;

    @c_2("providerVariantId")
    private String providerVariantId;

    /**
     * Null unless one of the constructors taking a pass is used.
     */
    @c_2("pass")
    private SpsPassDetails pass;

    /**
     * Instantiates a new request payload.
     *
     * @param contentId                    the content id
     * @param device                       the spsDevice that's making the request.
     * @param clientCapabilities           various capabilities of the spsDevice that's making the request.
     * @param parentalControlPin           the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param personaParentalControlRating the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsPlayVodRequestPayload(String contentId, SpsDevice device, SpsClientCapabilities clientCapabilities,
                                    String parentalControlPin, Integer personaParentalControlRating) {
        // Takes five arguments like the variant-id constructor, but the leading String selects
        // this one and sets contentId instead.
        super(device, clientCapabilities, parentalControlPin, personaParentalControlRating);
        this.contentId = contentId;
    }

    /**
     * Instantiates a new request payload.
     *
     * @param contentId                    the content id
     * @param pass                         subscription pass to use
     * @param device                       the spsDevice that's making the request.
     * @param clientCapabilities           various capabilities of the spsDevice that's making the request.
     * @param parentalControlPin           the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param personaParentalControlRating the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsPlayVodRequestPayload(String contentId, SpsDevice device, SpsPassDetails pass,
                                    SpsClientCapabilities clientCapabilities, String parentalControlPin,
                                    Integer personaParentalControlRating) {
        // The pass is third here but second or sixth in other constructors, so check the argument
        // order when switching overloads.
        super(device, clientCapabilities, parentalControlPin, personaParentalControlRating);
        this.contentId = contentId;
        this.pass = pass;
    }

    /**
     * Instantiates a new, minimal, request payload.
     *
     * @param contentId the content id
     * @param device    the spsDevice that's making the request.
     */
    public SpsPlayVodRequestPayload(String contentId, SpsDevice device) {
        // Only the device is set; client, PIN, rating, variant id and pass stay null.
        super(device);
        this.contentId = contentId;
    }

    /**
     * Instantiates a new request payload.
     *
     * @param device            the device to use
     * @param clientCapabilities    the client capabilities to use
     * @param parentalControlPin    the parental control pin to use
     * @param providerVariantId the provider variant id
     * @param personaParentalControlRating the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsPlayVodRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities, String parentalControlPin,
                                    String providerVariantId, Integer personaParentalControlRating) {
        // Identifies content by variant id alone; contentId stays null.
        super(device, clientCapabilities, parentalControlPin, personaParentalControlRating);

        this.providerVariantId = providerVariantId;
    }

    /**
     * Instantiates a new request payload.
     *
     * @param providerVariantId                       the provider variant id
     * @param contentId                               the content id
     * @param device                                  the spsDevice that's making the request.
     * @param clientCapabilities                      various capabilities of the spsDevice that's making the request.
     * @param parentalControlPin                      the parental control pin currently used (it should
     *                                                be empty if not set, it could be a null value)
     * @param pass                                    possible pass details
     * @param personaParentalControlRating            the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsPlayVodRequestPayload(String providerVariantId, String contentId, SpsDevice device,
                                    SpsClientCapabilities clientCapabilities, String parentalControlPin,
                                    SpsPassDetails pass, Integer personaParentalControlRating) {
        // This is the only constructor that sets every field, both identifiers and the pass.
        super(device, clientCapabilities, parentalControlPin, personaParentalControlRating);
        this.providerVariantId = providerVariantId;
        this.contentId = contentId;
        this.pass = pass;
    }

    /**
     * Instantiates a new request payload.
     *
     * @param spsDevice                       the spsDevice making the request
     * @param pass                                    possible pass details
     * @param spsClientCapabilities                  the client making the request
     * @param parentalControlPin                      the parental control pin
     * @param providerVariantId                       the provider variant id
     * @param personaParentalControlRating            the persona parental control rating, can be null if the persona has a 0 PC value
     */
    public SpsPlayVodRequestPayload(SpsDevice spsDevice, SpsPassDetails pass, SpsClientCapabilities spsClientCapabilities,
                                    String parentalControlPin, String providerVariantId, Integer personaParentalControlRating) {
        // Sets the variant id and pass without a contentId, which stays null.
        super(spsDevice, spsClientCapabilities, parentalControlPin, personaParentalControlRating);
        this.providerVariantId = providerVariantId;
        this.pass = pass;
    }

}
