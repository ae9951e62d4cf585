package errors

import app.ovp.error.HeartbeatError

/**
 * The user token could not be had for an OVP request; [statusCode] carries the handler's message
 * or "INVALID_USER_TOKEN".
 */
class InvalidTokenException(override val statusCode: String) : HeartbeatError()
