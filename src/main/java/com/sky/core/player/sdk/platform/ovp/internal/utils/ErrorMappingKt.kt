package com.sky.core.player.sdk.platform.ovp.internal.utils

import app.player.errors.OvpException
import heartbeat.HeartbeatError
import heartbeat.HeartbeatErrorWithCode

/**
 * The heartbeat error is attached as the cause, so its stack trace stays reachable from the
 * OvpException.
 */
internal fun HeartbeatError.toPlaybackException(): OvpException {
    return OvpException(this.errorCode).also {
        it.initCause(this)
    }
}
internal fun HeartbeatErrorWithCode.toPlaybackExceptionWithCode(): OvpException {
    return OvpException(this.errorCode, this.errorMessage, this.statusCode).also {
        it.initCause(this)
    }
}
