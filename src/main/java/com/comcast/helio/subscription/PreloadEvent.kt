/*
 * Data-only event that reports which preload stage a media source has reached, using the nested
 * three-value enum.
 */
package com.comcast.helio.subscription

import app.position.PositionSource

data class PreloadEvent(val media: PositionSource, val state: PreloadState) : Event() {

    enum class PreloadState {
        STARTED,
        COMPLETED,
        USED_BY_PLAYER
    }
}
