/*
 * Turns the generic login result into SpsAuthCallback calls: a non-empty user token means success,
 * an INVALID_WEB_TOKEN error gets its own failure call, and every other case is a plain login
 * failure.
 */
package com.sky.sps.network.callback;

import com.sky.sps.api.SpsAuthCallback;
import com.sky.sps.api.auth.SpsLoginResponsePayload;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.utils.SpsLogger;
import com.sky.sps.utils.TextUtils;

public class SpsLoginCallback implements com.sky.sps.client.SpsCallback<SpsLoginResponsePayload> {

    private SpsAuthCallback authCallback;
    private SpsErrorParser errorParser;

    public SpsLoginCallback(SpsAuthCallback authCallback, SpsErrorParser errorParser) {
        this.authCallback = authCallback;
        this.errorParser = errorParser;
    }

    @Override
    public void onError(SpsError spsError) {
        SpsLogger.LOGGER.log("LOGIN onError");

        // Expects a non-null status code, since equals is called on it.
        if (spsError.getStatusCode().equals(SpsServerError.INVALID_WEB_TOKEN)) {
            authCallback.onLoginFailureWebTokenInvalid(spsError);
        } else {
            authCallback.onLoginFailure(spsError);
        }
    }

    @Override
    public void onSuccess(SpsLoginResponsePayload loginResponse) {
        SpsLogger.LOGGER.log("LOGIN onSuccess");

        // A null payload or an empty token counts as failure, reported as UNEXPECTED_RESPONSE with
        // HTTP 200.
        if (loginResponse != null && TextUtils.isNotNullOrEmpty(loginResponse.getUserToken())) {
            authCallback.onLoginSuccess(loginResponse.getUserToken());
        } else {
            authCallback.onLoginFailure(errorParser.newSpsServerError(SpsServerError.UNEXPECTED_RESPONSE));
        }

    }

}
