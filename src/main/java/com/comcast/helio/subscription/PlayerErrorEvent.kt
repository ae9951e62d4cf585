package com.comcast.helio.subscription

/** A fatal player error; [error] tells its kind and carries the cause. */
data class PlayerErrorEvent(val eventTime: HelioEventTime?, val error: ErrorEvent) : Event()
