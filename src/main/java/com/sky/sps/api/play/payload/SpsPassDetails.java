/*
 * Pairs a pass type with its duration, both strings set only by the constructor and returned by
 * the getters as given.
 */
package com.sky.sps.api.play.payload;

import r5.c_2;

/**
 * Payload containing details of a subscription pass.
 */
public class SpsPassDetails {

    @c_2("type")
    private String type;

    /**
     * Kept as text; nothing here parses or checks its format.
     */
    @c_2("duration")
    private String duration;

    public SpsPassDetails(String type, String duration) {
        this.type = type;
        this.duration = duration;
    }

    public String getPassDuration() {
        return duration;
    }

    public String getPassType() {
        return type;
    }
}
