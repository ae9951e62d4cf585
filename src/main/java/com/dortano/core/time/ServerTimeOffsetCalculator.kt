package com.dortano.core.time

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

class ServerTimeOffsetCalculator(
    private val clock: Clock,
) {

    /**
     * Returns the current date time minus the provided offset.
     * This is done to compensate for a drift between local clock and server clock by using the offset previously calculated.
     * */
    fun nowMinusOffset(offset: Duration): Instant = Instant.now(clock).minusSeconds(offset.seconds)

    /**
     * Calculates how different the client's clock is from the server's
     * A positive offset signifies the client time is ahead of the server's time
     **/
    fun offsetFromServer(serverTimestamp: Instant): Duration = Duration.between(
        serverTimestamp.truncatedTo(ChronoUnit.SECONDS),
        Instant.now(clock).truncatedTo(ChronoUnit.SECONDS),
    )
}
