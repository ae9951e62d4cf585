package com.comcast.helio.subscription

/** The in-band signals of the first manifest were extracted and dispatched. */
data object SignalsExtractionCompletedEvent : Event()
