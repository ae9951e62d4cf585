/*
 * Checks a heartbeat start or stop URL, wraps the nullable stream position in the matching request
 * payload, and hands URL, cellular flag, payload and callback to the network wrapper. When
 * TextUtils.isNotNullOrEmpty rejects the URL, no network call is made; the callback instead
 * receives a library error built by the error parser. The handler keeps no state beyond its two
 * collaborators, so either method can be called in any order.
 */
package com.sky.sps.api.heartbeat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sky.sps.api.SpsNetworkWrapper;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.utils.TextUtils;

public class SpsHeartbeatHandler {

    private final SpsNetworkWrapper networkWrapper;
    private final SpsErrorParser errorParser;

    public SpsHeartbeatHandler(SpsNetworkWrapper networkWrapper, SpsErrorParser errorParser) {
        this.networkWrapper = networkWrapper;
        this.errorParser = errorParser;
    }

    public void doHeartBeat(@NonNull String heartbeatUrl,
                            @Nullable Long streamPosition,
                            boolean allowCellular,
                            @NonNull SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        // A rejected URL is reported through callback.onError rather than thrown; a null
        // streamPosition passes into the payload unchanged.
        if (TextUtils.isNotNullOrEmpty(heartbeatUrl)) {
            SpsHeartbeatStartRequestPayload payload = new SpsHeartbeatStartRequestPayload(streamPosition);
            networkWrapper.startHeartbeat(heartbeatUrl, allowCellular, payload, callback);
        } else {
            // The NO_HEARTBEAT_URL code separates a missing start URL from a missing stop URL,
            // which uses NO_HEARTBEAT_STOP_URL.
            callback.onError(errorParser.newLibraryError("NO_HEARTBEAT_URL"));
        }
    }

    public void sendHeartbeatStop(@NonNull String heartbeatStopUrl,
                                  @Nullable Long streamPosition,
                                  boolean allowCellular,
                                  @NonNull SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        if (TextUtils.isNotNullOrEmpty(heartbeatStopUrl)) {
            SpsHeartbeatStopRequestPayload payload = new SpsHeartbeatStopRequestPayload(streamPosition);
            networkWrapper.stopHeartbeat(heartbeatStopUrl, allowCellular, payload, callback);
        } else {
            callback.onError(errorParser.newLibraryError("NO_HEARTBEAT_STOP_URL"));
        }
    }
}
