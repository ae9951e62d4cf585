/*
 * Factory for the login call; SpsRequestHandler needs one set before dispatching calls or logging
 * in.
 */
package com.sky.sps.api;

import com.sky.sps.api.auth.SpsLoginRequestPayload;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.network.callback.SpsLoginCallback;

public interface SpsLoginCallCreator {
    public SpsCall<SpsLoginResponsePayload, ?> createSpsLoginCall(SpsLoginRequestPayload requestPayload, SpsLoginCallback callback);
}
