/*
 * Data-only event that pairs the preloaded media source with the Exception it raised.
 */
package com.comcast.helio.subscription

import app.position.PositionSource

data class PreloadErrorEvent(val media: PositionSource, val error: Exception) : Event()
