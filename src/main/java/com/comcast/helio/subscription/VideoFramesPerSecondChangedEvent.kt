package com.comcast.helio.subscription

/**
 * A [Event] that's triggered when the video framerate (FPS) changes.
 *
 * @property fps - The Frames Per Second.
 * @property dfps - The Dropped Frames Per Second.
 */
data class VideoFramesPerSecondChangedEvent(
    val fps: Float,

    val dfps: Float?
) : Event()
