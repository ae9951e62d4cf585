/*
 * Holds the stream position sent with a heartbeat start; null is accepted and stored as is.
 */
package com.sky.sps.api.heartbeat;

import androidx.annotation.Nullable;

import r5.c_2;

public class SpsHeartbeatStartRequestPayload {

    @c_2("streamPosition")
    @Nullable
    private final Long streamPosition;

    public SpsHeartbeatStartRequestPayload(@Nullable Long streamPosition) {
        this.streamPosition = streamPosition;
    }
}
