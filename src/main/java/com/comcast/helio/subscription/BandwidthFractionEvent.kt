/*
 * Data-only event that carries a single bandwidth fraction as a Float.
 */
package com.comcast.helio.subscription

data class BandwidthFractionEvent(val bandwidthFraction: Float) : Event()
