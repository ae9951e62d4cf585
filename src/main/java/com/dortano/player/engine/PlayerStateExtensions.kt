package com.dortano.player.engine

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.playback.BitmapThumbnailImage
import app.playback.ExtrasState
import app.playback.SessionState
import app.playback.ThumbnailImage

/**
 * Gets the underlying duration of the current session state.
 */
public fun QueueState.durationState(): SessionState.DurationState? = when (this) {
    is QueueState.Active -> sessionState.durationState
    is QueueState.Errored -> sessionState.durationState
    is QueueState.Stopped -> sessionState.durationState
    else -> null
}

/**
 * Gets the underlying volume of the current session state.
 */
public fun QueueState.volumeState(): SessionState.VolumeState? = when (this) {
    is QueueState.Active -> sessionState.volumeState
    is QueueState.Errored -> sessionState.volumeState
    is QueueState.Stopped -> sessionState.volumeState
    else -> null
}

/**
 * Gets the underlying thumbnail of the current session state.
 */
public fun QueueState.thumbnailState(): SessionState.ThumbnailState? = when (this) {
    is QueueState.Active -> sessionState.thumbnailState
    is QueueState.Errored -> sessionState.thumbnailState
    is QueueState.Stopped -> sessionState.thumbnailState
    else -> null
}

/**
 * Gets the underlying extras of the current session state.
 */
public fun QueueState.extrasState(): ExtrasState = when (this) {
    is QueueState.Active -> extrasState
    else -> ExtrasState()
}

/**
 * Gets the underlying sessionStatus of the current session state.
 */
public fun QueueState.sessionStatus(): SessionState.SessionStatus? = when (this) {
    is QueueState.Active -> sessionState.sessionStatus
    is QueueState.Errored -> sessionState.sessionStatus
    is QueueState.Stopped -> sessionState.sessionStatus
    else -> null
}

/**
 * Gets the underlying thumbnail Bitmap as an ImageBitmap
 */
public fun ThumbnailImage?.toImageBitmap(): ImageBitmap? {
    // A null receiver, or any thumbnail that is not a BitmapThumbnailImage, gives null instead of
    // throwing.
    return (this as? BitmapThumbnailImage)?.bitmap?.asImageBitmap()
}
