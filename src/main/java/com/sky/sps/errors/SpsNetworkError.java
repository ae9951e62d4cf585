/*
 * Network error whose status code is the given text prefixed with "HTTP_NETWORK_ERROR: ".
 */
package com.sky.sps.errors;

public class SpsNetworkError extends SpsError {
    public static final String HTTP_NETWORK_ERROR = "HTTP_NETWORK_ERROR";

    public SpsNetworkError(String statusCode) {
        super(HTTP_NETWORK_ERROR + ": " + statusCode);
    }
}
