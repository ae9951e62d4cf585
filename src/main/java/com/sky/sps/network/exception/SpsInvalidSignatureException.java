/*
 * IOException type for a bad signature; getMessage returns one fixed text.
 */
package com.sky.sps.network.exception;

import java.io.IOException;

public class SpsInvalidSignatureException extends IOException {
    @Override
    public String getMessage() {
        return "Invalid signature exception";
    }
}
