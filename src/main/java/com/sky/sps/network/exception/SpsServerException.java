/*
 * IOException carrying an HTTP error code set at construction; getMessage appends that code, so
 * 503 gives "Sps server exception 503".
 */
package com.sky.sps.network.exception;

import java.io.IOException;

public class SpsServerException extends IOException {
    private final int httpErrorCode;

    public SpsServerException(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    @Override
    public String getMessage() {
        return "Sps server exception " + httpErrorCode;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }
}
