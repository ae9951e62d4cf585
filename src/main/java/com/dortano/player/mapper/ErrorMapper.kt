package com.dortano.player.mapper

import app.playback.error.ErrorType
import app.playback.error.PlayerException
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError

/**
 * Errors built here never carry a cause, and fatality comes from the error's theme.
 */
public fun PlaybackDrmError.toDrmError(): PlayerException {
    return PlayerException(
        code = errorCode,
        type = ErrorType.PLAYBACK_DRM_ERROR,
        errorMessage = extendedStatus,
        isFatal = theme.isFatal,
        cause = null
    )
}

/**
 * The original error is kept as the cause so its stack and details survive the wrapping.
 */
public fun PlayerError.toPlaybackError(): PlayerException {
    return PlayerException(
        code = this.code,
        type = ErrorType.PLAYBACK_ERROR,
        isFatal = this.isFatal,
        cause = this,
        errorMessage = this.errorDescription
    )
}

/**
 * Same as toPlaybackError but lets the caller pick the error type.
 */
public fun PlayerError.toPlaybackErrorOfType(cVSDKErrorType: ErrorType): PlayerException {
    return PlayerException(
        code = this.code,
        type = cVSDKErrorType,
        isFatal = this.isFatal,
        cause = this,
        errorMessage = this.errorDescription
    )
}

/**
 * OVP failures are always treated as fatal.
 */
public fun OvpException.toOvpError(): PlayerException {
    return PlayerException(
        code = statusCode,
        type = ErrorType.OVP_ERROR,
        errorMessage = localizedMessage,
        isFatal = true,
        cause = this
    )
}
