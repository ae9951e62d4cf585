/*
 * Event carrying the id of the last ad break, with a default when omitted.
 */
package com.comcast.helio.subscription

data class ElteRoCompleteEvent(val lastAdBreakId: String = "") : com.comcast.helio.subscription.Event()
