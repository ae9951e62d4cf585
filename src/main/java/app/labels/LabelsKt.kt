/*
 * Maps account status strings, playback states, session states and media types to label ids from
 * LabelStringIds, falling back to defaultLabel for cases they do not match. Each function is a
 * standalone extension, and only lockedMessageLabel can return null, when the string is not
 * account.locked.
 */
package app.labels

import com.dortano.ui.labels.LabelStringIds
import auth.verify.MediaType2 as MediaType
import auth.verify.PlaybackState
import auth.verify.SessionState

/**
 * The identifier kind picks the label, so an email gets accountLockedEmail and a mobile number
 * gets accountLocked. For example, "other".lockedMessageLabel(any identifier) returns null.
 */
internal fun String.lockedMessageLabel(identifier: Identifier): Int? =
    if ("account.locked" == this) {
        when (identifier) {
            is Identifier.Email -> LabelStringIds.accountLockedEmail
            is Identifier.MobileNumber -> LabelStringIds.accountLocked
        }
    } else null

internal fun String.accountStatusLabel(): Int =
    if ("account.locked" == this) LabelStringIds.accountLocked else LabelStringIds.defaultLabel

internal fun PlaybackState.playbackStateLabel(): Int = when (this) {
    is PlaybackState.Playing -> LabelStringIds.playbackPlaying
    is PlaybackState.Paused -> LabelStringIds.playbackPaused
    is PlaybackState.Buffering -> LabelStringIds.playbackBuffering
    is PlaybackState.Failed -> LabelStringIds.playbackFailed
    is PlaybackState.Idle -> LabelStringIds.defaultLabel
}

/**
 * Only Paused gets its own action label, and every other state, Playing included, maps to
 * defaultLabel.
 */
internal fun PlaybackState.actionLabel(): Int = when (this) {
    is PlaybackState.Paused -> LabelStringIds.pausedAction
    else -> LabelStringIds.defaultLabel
}

internal fun MediaType.mediaTypeLabel(): Int = when (this) {
    is MediaType.Movie -> LabelStringIds.movieMediaType
    is MediaType.Episode -> LabelStringIds.episodeMediaType
    else -> LabelStringIds.defaultLabel
}

internal fun SessionState.sessionErrorLabel(): Int = when (this) {
    is SessionState.Active -> LabelStringIds.accountLocked
    is SessionState.Resumed -> LabelStringIds.accountLocked
    is SessionState.IdleSession -> LabelStringIds.defaultLabel
    is SessionState.Ended -> LabelStringIds.defaultLabel
}

internal fun MediaType.mediaStatusLabel(): Int = when (this) {
    is MediaType.Movie -> LabelStringIds.movieStatus
    is MediaType.Trailer -> LabelStringIds.trailerStatus
    is MediaType.Live -> LabelStringIds.liveStatus
    is MediaType.Clip -> LabelStringIds.playbackFailed
    else -> LabelStringIds.defaultLabel
}

/**
 * Movie and Trailer get their own status ids, and Live and Clip share a single id. Any other media
 * type falls through else to defaultLabel.
 */
internal fun MediaType.mediaProgressLabel(): Int = when (this) {
    is MediaType.Movie -> LabelStringIds.movieStatus
    is MediaType.Trailer -> LabelStringIds.trailerStatus
    is MediaType.Live, is MediaType.Clip -> LabelStringIds.accountLocked
    else -> LabelStringIds.defaultLabel
}
