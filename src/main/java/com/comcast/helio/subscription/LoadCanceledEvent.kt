package com.comcast.helio.subscription

import x4.b0_2
import x4.y_2

/**
 * Carries the load info and media data of a load that was canceled.
 */
data class LoadCanceledEvent(val eventTime: HelioEventTime?, val loadEventInfo: y_2, val mediaLoadData: b0_2) : Event()
