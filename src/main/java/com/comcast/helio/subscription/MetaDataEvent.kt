package com.comcast.helio.subscription

import androidx.media3.common.Metadata

/** Timed metadata the player read from the stream. */
data class MetaDataEvent(val eventTime: HelioEventTime?, val metadata: Metadata) : Event() {
    val primaryMetadata: Metadata get() = metadata
}
