/*
 * Data-only event that pairs an optional event time with the load info and media data of a started
 * load.
 */
package com.comcast.helio.subscription

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

data class LoadStartedEvent(val eventTime: HelioEventTime?, val loadEventInfo: LoadEventInfo, val mediaLoadData: MediaLoadData) : Event()
