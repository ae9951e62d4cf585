package com.comcast.helio.subscription

/** The output surface changed to [width] x [height] pixels. */
data class SurfaceSizeChangedEvent(val width: Int, val height: Int) : Event()
