package com.comcast.helio.ads

import java.util.UUID
import signal.Signal

/**
 * @param data A list of pairs where first value is a
 * period time in milliseconds at which the signal needs to fire
 * and second value is the binary signal
 */
data class Scte35Signal(
    val data: List<Pair<Long, String>>,
    override val id: String = UUID.randomUUID().toString()
) : Signal {
    /**
     * Throws IllegalArgumentException on an empty list, so DashEventParser only builds one when a
     * signal was found.
     */
    init {
        require(data.isNotEmpty())
    }
}
