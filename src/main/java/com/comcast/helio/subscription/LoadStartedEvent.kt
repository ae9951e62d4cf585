package com.comcast.helio.subscription

import x4.b0_2
import x4.y_2

/**
 * Published when a load begins, with its load info and media data.
 */
data class LoadStartedEvent(val eventTime: HelioEventTime?, val loadEventInfo: y_2, val mediaLoadData: b0_2) : Event()
