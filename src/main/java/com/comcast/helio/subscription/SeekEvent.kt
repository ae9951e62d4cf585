/*
 * Data-only event that marks a seek as started or processed, with an optional event time.
 */
package com.comcast.helio.subscription

data class SeekEvent(val state: SeekState, val eventTime: HelioEventTime?) : Event() {
    enum class SeekState {
        STARTED,
        PROCESSED
    }
}
