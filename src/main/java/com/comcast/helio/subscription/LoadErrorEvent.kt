package com.comcast.helio.subscription

import java.io.IOException
import x4.b0_2
import x4.y_2

/**
 * The error may be null; wasCanceled records whether the load was canceled.
 */
data class LoadErrorEvent(
    val eventTime: HelioEventTime?, val loadEventInfo: y_2, val mediaLoadData: b0_2,
    val error: IOException?, val wasCanceled: Boolean
) : Event()
