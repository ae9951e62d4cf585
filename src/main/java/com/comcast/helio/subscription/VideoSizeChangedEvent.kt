package com.comcast.helio.subscription

/**
 * A [Event] that's triggered each time that the video size changes.
 *
 * @property width - The video decoded width, in pixels.
 * @property height - The video decoded height, in pixels.
 * @property unappliedRotationDegrees - For videos that require a rotation, this is the clockwise
 *     rotation in degrees that the application should apply for the video for it to be rendered in
 *     the correct orientation.
 * @property pixelWidthHeightRatio - The ratio of width over height for each pixel.
 */
data class VideoSizeChangedEvent(
    private val eventTime: HelioEventTime?,

    val width: Int,

    val height: Int,

    private val unappliedRotationDegrees: Int,

    val pixelWidthHeightRatio: Float
) : Event()
