package com.sky.sps.api.play.live;

import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.payload.SpsPassDetails;

import r5.c_2;

/**
 * Payload containing the variables that are used when requesting a Live play data endpoint.
 */
public class SpsPlayLiveRequestPayload extends SpsBasePlayRequestPayload {

    /**
     * Final, and assigned only in the first constructor; every other constructor chains to it, so
     * this is always set.
     */
    @c_2("serviceKey")
    private final String serviceKey;

    /**
     * Stays null unless one of the restart constructors is used.
     */
    @c_2("restartEventId")
    private String restartEventId;

    /**
     * Stays null unless one of the pass constructors is used.
     */
    @c_2("pass")
    private SpsPassDetails pass;

    /**
     * Instantiates a new request payload.
     *
     * @param device                        the device that's making the request.
     * @param clientCapabilities            various capabilities of the device that's making the request.
     * @param serviceKey                    a service key (which is really a channel id)
     * @param parentalControlPin            the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param personaParentalControlRating  the persona parental control rating (can be null if the persona has 0 as PC value).
     */
    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String parentalControlPin,
                                     Integer personaParentalControlRating) {
        super(device, clientCapabilities, parentalControlPin, personaParentalControlRating);
        this.serviceKey = serviceKey;
    }

    /**
     * Instantiates a new request payload with a pass.
     *
     * @param device                        the device that's making the request.
     * @param clientCapabilities            various capabilities of the device that's making the request.
     * @param serviceKey                    a service key (which is really a channel id)
     * @param parentalControlPin            the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param pass                          details of a subscription pass to be used
     * @param personaParentalControlRating  the persona parental control rating (can be null if the persona has 0 as PC value).
     */
    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String parentalControlPin, SpsPassDetails pass,
                                     Integer personaParentalControlRating) {
        // Chaining first keeps the device, client, PIN and rating setup in one place; the pass is
        // added afterwards.
        this(device, clientCapabilities, serviceKey, parentalControlPin, personaParentalControlRating);
        this.pass = pass;
    }

    /**
     * Instantiates a new request payload with a restart #.
     *
     * @param device                        the device that's making the request.
     * @param clientCapabilities            various capabilities of the device that's making the request.
     * @param serviceKey                    a service key (which is really a channel id)
     * @param parentalControlPin            the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param restartEventId                the restart event id, to trigger the restart of a channel.
     * @param personaParentalControlRating  the persona parental control rating (can be null if the persona has 0 as PC value).
     */
    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String parentalControlPin,
                                     String restartEventId, Integer personaParentalControlRating) {
        // This and the pass constructor both take six arguments and differ only in the fifth type,
        // so a literal null there will not compile without a cast.
        this(device, clientCapabilities, serviceKey, parentalControlPin, personaParentalControlRating);
        this.restartEventId = restartEventId;
    }

    /**
     * Instantiates a new request payload with a restart # and a pass.
     *
     * @param device                        the device that's making the request.
     * @param clientCapabilities            various capabilities of the device that's making the request.
     * @param serviceKey                    a service key (which is really a channel id)
     * @param parentalControlPin            the parental control pin currently used (it should be empty if not set, it could be a null value)
     * @param restartEventId                the restart event id, to trigger the restart of a channel.
     * @param pass                          details of a subscription pass to be used
     * @param personaParentalControlRating  the persona parental control rating (can be null if the persona has 0 as PC value).
     */
    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String parentalControlPin,
                                     String restartEventId, SpsPassDetails pass, Integer personaParentalControlRating) {
        // Passing null for either optional value gives the same payload as the shorter constructor
        // without it.
        this(device, clientCapabilities, serviceKey, parentalControlPin, personaParentalControlRating);
        this.restartEventId = restartEventId;
        this.pass = pass;
    }
}
