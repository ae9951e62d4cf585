/*
 * Receives login outcomes and logout; SpsRequestHandler implements it to update token state.
 */
package com.sky.sps.api;

import com.sky.sps.errors.SpsError;

public interface SpsAuthCallback {
    void onLoginFailure(SpsError error);

    void onLoginFailureWebTokenInvalid(SpsError error);

    void onLoginSuccess(String ottToken);

    void onLogout();
}
