/*
 * Event holding a dropped-frame count, elapsed milliseconds and an optional HelioEventTime.
 */
package com.comcast.helio.subscription

data class DroppedFramesEvent(val droppedFrames: Int, val elapsedMs: Long, val eventTime: HelioEventTime?) : Event()
