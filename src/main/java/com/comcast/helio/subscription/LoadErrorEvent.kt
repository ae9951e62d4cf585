/*
 * Data-only event for a failed load. Its event time and IOException may both be null, and
 * wasCanceled says whether the load was canceled.
 */
package com.comcast.helio.subscription

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException

data class LoadErrorEvent(
    val eventTime: HelioEventTime?, val loadEventInfo: LoadEventInfo, val mediaLoadData: MediaLoadData,
    val error: IOException?, val wasCanceled: Boolean
) : Event()
