/*
 * Data-only event that pairs an optional event time with an Int reason code.
 */
package com.comcast.helio.subscription

data class PositionDiscontinuityEvent(val eventTime: HelioEventTime?, val reason: Int) : Event()
