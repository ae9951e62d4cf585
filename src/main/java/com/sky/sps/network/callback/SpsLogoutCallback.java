/*
 * Ends in authCallback.onLogout() whether the logout request succeeds or fails, so the caller
 * always sees a logout; both the error and the payload are ignored.
 */
package com.sky.sps.network.callback;

import com.sky.sps.api.SpsAuthCallback;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.errors.SpsError;

public class SpsLogoutCallback implements com.sky.sps.client.SpsCallback<SpsLogoutResponsePayload> {

    private SpsAuthCallback authCallback;

    public SpsLogoutCallback(SpsAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onError(SpsError spsError) {
        authCallback.onLogout();
    }

    @Override
    public void onSuccess(SpsLogoutResponsePayload payload) {
        authCallback.onLogout();
    }
}
