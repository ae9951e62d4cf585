/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.sky.sps.api.heartbeat;

public class SpsHeartbeatExistsException extends RuntimeException {

    public SpsHeartbeatExistsException(String message) {
        super(message);
    }
}
