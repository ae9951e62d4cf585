/*
 * Data-only event that pairs an optional event time with the load info and media data of a
 * canceled load.
 */
package com.comcast.helio.subscription

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

data class LoadCanceledEvent(val eventTime: HelioEventTime?, val loadEventInfo: LoadEventInfo, val mediaLoadData: MediaLoadData) : Event()
