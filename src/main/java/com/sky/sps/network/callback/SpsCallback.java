/*
 * Adapts a Retrofit callback to the orchestrator: every outcome, success or failure, is reported
 * to the SpsOrchestratorCallback together with the SpsCall it belongs to. A successful HTTP
 * response passes its body and the x-skyott-usertoken header. A non-2xx response is turned into an
 * SpsServerError from its error body and status, still with the header token. A transport failure
 * is mapped by exception type to a library, server, timeout or network error and carries no user
 * token.
 */
package com.sky.sps.network.callback;

import androidx.annotation.NonNull;

import com.sky.sps.api.SpsCall;
import com.sky.sps.api.SpsOrchestratorCallback;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.errors.SpsLibraryError;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.network.exception.SpsInvalidSignatureException;
import com.sky.sps.network.exception.SpsNoLocationPermissionGivenException;
import com.sky.sps.network.exception.SpsServerException;
import com.sky.sps.network.utils.OkHttpUtils;
import com.sky.sps.utils.SpsLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class SpsCallback<T> implements Callback<T> {

    private final SpsCall call;

    private final SpsOrchestratorCallback orchestratorCallback;

    private final SpsErrorParser errorParser;

    private final OkHttpUtils okHttpUtils;

    public SpsCallback(final SpsCall<T, ?> call,
                       final SpsErrorParser errorParser,
                       final OkHttpUtils okHttpUtils,
                       final SpsOrchestratorCallback orchestratorCallback) {
        this.call = call;
        this.errorParser = errorParser;
        this.okHttpUtils = okHttpUtils;
        this.orchestratorCallback = orchestratorCallback;
    }

    @Override
    public void onFailure(@NonNull final Call<T> retrofitCall, @NonNull final Throwable throwable) {
        SpsLogger.LOGGER.log(throwable.getLocalizedMessage());
        orchestratorCallback.onCallFailure(call, toSpsError(throwable), null);
    }

    @Override
    public void onResponse(@NonNull final Call<T> retrofitCall, @NonNull final Response<T> response) {
        // Read before the success check so the header token reaches the orchestrator on both
        // success and HTTP error.
        final String userTokenFromHeader = response.headers().get("x-skyott-usertoken");
        if (response.isSuccessful()) {
            orchestratorCallback.onCallSuccess(call, response.body(), userTokenFromHeader);
        } else {
            // The error body is read into a string for the parser; a null or empty string becomes
            // UNEXPECTED_RESPONSE there.
            final String errorBody = okHttpUtils.responseBodyToString(response.errorBody());
            orchestratorCallback.onCallFailure(call, errorParser.newSpsServerErrorForResponse(errorBody, response.code()), userTokenFromHeader);
        }
    }

    /**
     * Only IOExceptions reach the specific checks, which must come before the generic network
     * error at the end; any other throwable becomes LIBRARY_ERROR.
     */
    private SpsError toSpsError(@NonNull final Throwable throwable) {
        if (throwable instanceof IOException) {
            if (throwable instanceof SpsNoLocationPermissionGivenException) {
                return errorParser.newLibraryError(SpsLibraryError.NO_LOCATION_PERMISSION_GIVEN);
            } else if (throwable instanceof SpsInvalidSignatureException) {
                return errorParser.newSpsServerError(SpsServerError.SIGNATURE_VALIDATION_ERROR);
            } else if (throwable instanceof SpsServerException) {
                // Keeps the HTTP status from the exception, whereas SIGNATURE_VALIDATION_ERROR
                // above is recorded with 200.
                return errorParser.newSpsServerError(SpsServerError.SERVICE_UNAVAILABLE, ((SpsServerException) throwable).getHttpErrorCode());
            } else if (throwable instanceof SocketTimeoutException) {
                return errorParser.newInputOutputTimeoutError(throwable.getMessage());
            } else {
                // Uses toString(), so the exception class name is part of the code, giving
                // "HTTP_NETWORK_ERROR: " followed by the class name and message.
                return errorParser.newNetworkError(throwable.toString());
            }
        }
        return errorParser.newLibraryError(SpsLibraryError.LIBRARY_ERROR);
    }
}
