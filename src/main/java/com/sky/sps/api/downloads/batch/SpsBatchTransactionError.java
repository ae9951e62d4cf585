/*
 * Carries the error code and description of one failed transaction in a batch-update response;
 * both fields are read-only through getters.
 */
package com.sky.sps.api.downloads.batch;

import r5.c_2;

public class SpsBatchTransactionError {

    @c_2("errorCode")
    private String errorCode;

    @c_2("description")
    private String description;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }
}
