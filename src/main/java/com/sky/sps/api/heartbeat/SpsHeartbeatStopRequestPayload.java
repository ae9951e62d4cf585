/*
 * Holds the stream position sent with a heartbeat stop; null is allowed and kept unchanged.
 */
package com.sky.sps.api.heartbeat;

import androidx.annotation.Nullable;

import r5.c_2;

public class SpsHeartbeatStopRequestPayload {

    @c_2("streamPosition")
    @Nullable
    private final Long streamPosition;

    public SpsHeartbeatStopRequestPayload(@Nullable Long streamPosition) {
        this.streamPosition = streamPosition;
    }
}
