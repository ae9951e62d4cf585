package com.comcast.helio.subscription

/** The timeline changed; [reason] is the Media3 timeline change reason. */
data class TimelineChangedEvent(val eventTime: HelioEventTime?, val reason: Int) : Event()
