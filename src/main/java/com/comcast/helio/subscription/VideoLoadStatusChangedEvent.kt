package com.comcast.helio.subscription

import app.player.retry.f_2

/**
 * A [Event] that's triggered when the video load status changes.
 */
data class VideoLoadStatusChangedEvent(
    val loadStatus: f_2
) : Event()
