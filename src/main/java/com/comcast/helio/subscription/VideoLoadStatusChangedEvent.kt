package com.comcast.helio.subscription

import app.player.retry.LoadState

/**
 * A [Event] that's triggered when the video load status changes.
 */
internal data class VideoLoadStatusChangedEvent(
    val loadStatus: LoadState
) : Event()
