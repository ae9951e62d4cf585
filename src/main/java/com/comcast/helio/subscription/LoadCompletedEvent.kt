package com.comcast.helio.subscription

import x4.b0_2
import x4.y_2

/**
 * Same fields as LoadStartedEvent, published when a load finishes.
 */
data class LoadCompletedEvent(val eventTime: HelioEventTime?, val loadEventInfo: y_2, val mediaLoadData: b0_2) :
    Event()
