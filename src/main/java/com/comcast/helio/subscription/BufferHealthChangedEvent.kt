package com.comcast.helio.subscription

/** The buffered duration and the load control's buffer bounds, in milliseconds. */
data class BufferHealthChangedEvent(
    val eventTime: HelioEventTime?,
    val bufferedDurationMs: Long,
    val minBufferMs: Long,
    val maxBufferMs: Long
) : Event()
