package com.comcast.helio.subscription

/** Asks for the in-band signals of [manifest] (a parsed manifest) to be extracted. */
data class SignalsExtractionStartEvent(val manifest: Any?) : Event()
