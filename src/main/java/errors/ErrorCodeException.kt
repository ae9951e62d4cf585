package errors

import app.ovp.error.HeartbeatError

/**
 * A failure known only by its code (for example "GET_TOKEN_TIMEOUT"), carried in [statusCode] so
 * it travels like the other OVP errors.
 */
class ErrorCodeException(override val statusCode: String) : HeartbeatError()
