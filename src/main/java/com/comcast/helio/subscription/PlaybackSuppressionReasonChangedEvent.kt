package com.comcast.helio.subscription

/**
 * A [Event] that's triggered when the [PlaybackSuppressionReason] changes.
 *
 * @property suppressionReason - The new [PlaybackSuppressionReason].
 */
data class PlaybackSuppressionReasonChangedEvent(
    val eventTime: HelioEventTime?,

    val suppressionReason: PlaybackSuppressionReason
) : Event()
