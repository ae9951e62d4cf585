/*
 * Wraps the player's DRM, playback and OVP failures in one PlayerException shape, each with its
 * own ErrorType.
 */
package com.dortano.player.mapper

import app.playback.error.ErrorType
import app.playback.error.PlayerException
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError

/**
 * Unlike the other mappers, this sets no cause, and it takes fatality from the error's theme and
 * the message from its extended status.
 */
public fun PlaybackDrmError.toDrmError(): PlayerException {
    return PlayerException(
        errorCode = errorCode,
        errorType = ErrorType.PLAYBACK_DRM_ERROR,
        customMessage = extendedStatus,
        isFatal = theme.isFatal,
        cause = null
    )
}

public fun PlayerError.toPlaybackError(): PlayerException {
    return PlayerException(
        errorCode = this.code,
        errorType = ErrorType.PLAYBACK_ERROR,
        isFatal = this.isFatal,
        cause = this,
        customMessage = this.message
    )
}

/**
 * Works like toPlaybackError, except that the caller chooses the ErrorType.
 */
public fun PlayerError.toPlaybackErrorOfType(cVSDKErrorType: ErrorType): PlayerException {
    return PlayerException(
        errorCode = this.code,
        errorType = cVSDKErrorType,
        isFatal = this.isFatal,
        cause = this,
        customMessage = this.message
    )
}

/**
 * OVP failures are always marked fatal, with statusCode as the error code.
 */
public fun OvpException.toOvpError(): PlayerException {
    return PlayerException(
        errorCode = statusCode,
        errorType = ErrorType.OVP_ERROR,
        customMessage = localizedMessage,
        isFatal = true,
        cause = this
    )
}
