/*
 * Server error that adds a description, a segmentation and the HTTP status to the base status
 * code. The OVP_ constants are codes that can arrive in a server error body, and SpsLoginCallback
 * compares against INVALID_WEB_TOKEN. The other constants are set by SpsErrorParser and the
 * network callback when no server code is used.
 */
package com.sky.sps.errors;

import com.sky.sps.api.error.SpsSegmentation;

public class SpsServerError extends SpsError {
    public static final String EXPIRED_OTT_TOKEN = "OVP_00007";
    public static final String INVALID_OTT_TOKEN = "OVP_00006";
    public static final String INVALID_WEB_TOKEN = "OVP_00200";
    public static final String UNEXPECTED_JSON_RESPONSE = "UNEXPECTED_JSON_RESPONSE";
    public static final String UNEXPECTED_RESPONSE = "UNEXPECTED_RESPONSE";
    public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    public static final String SIGNATURE_VALIDATION_ERROR = "SIGNATURE_VALIDATION_ERROR";

    private final String description;
    private final SpsSegmentation spsSegmentation;
    private final int httpErrorCode;

    /**
     * description and spsSegmentation are null whenever the parser had no usable error body or the
     * error came from an exception.
     */
    public SpsServerError(String statusCode, String description, SpsSegmentation spsSegmentation, int httpErrorCode) {
        super(statusCode);

        this.description = description;
        this.spsSegmentation = spsSegmentation;
        this.httpErrorCode = httpErrorCode;
    }

    public String getDescription() {
        return description;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public SpsSegmentation getSpsSegmentation() {
        return spsSegmentation;
    }
}
