package com.sky.core.player.sdk.platform.ovp.internal.utils

import app.player.errors.OvpException
import app.ovp.error.HeartbeatError
import app.ovp.error.OvpServerError

/**
 * The heartbeat error is attached as the cause, so its stack trace stays reachable from the
 * OvpException.
 */
internal fun HeartbeatError.toPlaybackException(): OvpException {
    return OvpException(this.statusCode).also {
        it.initCause(this)
    }
}
internal fun OvpServerError.toPlaybackExceptionWithCode(): OvpException {
    return OvpException(this.statusCode, this.description, this.httpErrorCode).also {
        it.initCause(this)
    }
}

/**
 * The message as one line (line breaks become spaces, surrounding blanks dropped), so it can
 * follow an error code inside a status string.
 */
internal fun formatErrorMessage(message: String): String =
    message.lines().joinToString(" ") { it.trim() }.trim()
