/*
 * Builds the library's error objects from raw failures and server error bodies, using the injected
 * Gson to read error JSON. Server errors keep the HTTP status alongside a status code, description
 * and segmentation, while library and network errors carry only a code string.
 */
package com.sky.sps.errors;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.sky.sps.api.error.SpsErrorResponsePayload;
import com.sky.sps.utils.NetworkUtilsKt;
import com.sky.sps.utils.SpsLogger;
import com.sky.sps.utils.TextUtils;

@Instrumented
public class SpsErrorParser {

    private Gson gson;

    public SpsErrorParser(Gson gson){
        this.gson = gson;
    }

    public SpsInputOutputTimeoutError newInputOutputTimeoutError(String description) {
        return new SpsInputOutputTimeoutError(NetworkUtilsKt.obfuscateNetworkDetails(description));
    }

    public SpsLibraryError newLibraryError(String statusCode) {
        return new SpsLibraryError(statusCode);
    }

    public SpsNetworkError newNetworkError(String statusCode) {
        return new SpsNetworkError(statusCode);
    }

    /**
     * A body that parses with a non-empty error code keeps that code, description and
     * segmentation; a non-empty body that fails to parse, parses to null or lacks a code gives
     * UNEXPECTED_JSON_RESPONSE; a null or empty body gives UNEXPECTED_RESPONSE. httpErrorCode is
     * kept in every case.
     */
    public SpsServerError newSpsServerErrorForResponse(String errorResponse, final int httpErrorCode) {
        if(TextUtils.isNotNullOrEmpty(errorResponse)) {
            SpsErrorResponsePayload errorResponsePayload = null;
            try {
                errorResponsePayload = GsonInstrumentation.fromJson(gson, errorResponse, SpsErrorResponsePayload.class);
            } catch (JsonSyntaxException e) {
                SpsLogger.LOGGER.log(e.getMessage());
            }
            if (errorResponsePayload != null && TextUtils.isNotNullOrEmpty(errorResponsePayload.getErrorCode())) {
                return new SpsServerError(errorResponsePayload.getErrorCode(), errorResponsePayload.getDescription(), errorResponsePayload.getSpsSegmentation(), httpErrorCode);
            } else {
                return new SpsServerError(SpsServerError.UNEXPECTED_JSON_RESPONSE, null, null, httpErrorCode);
            }
        }
        return new SpsServerError(SpsServerError.UNEXPECTED_RESPONSE, null, null, httpErrorCode);
    }

    /**
     * With no HTTP status given, 200 is recorded.
     */
    public SpsServerError newSpsServerError(String statusCode){
        return newSpsServerError(statusCode, 200);
    }

    public SpsServerError newSpsServerError(String statusCode, int httpErrorCode) {
        return new SpsServerError(statusCode, null, null, httpErrorCode);
    }
}
