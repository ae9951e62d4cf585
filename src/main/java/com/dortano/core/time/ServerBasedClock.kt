package com.dortano.core.time

import com.dortano.core.time.repository.ServerTimeOffsetRepository
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.runBlocking

internal class ServerBasedClock(
    private val zone: ZoneId,
    private val serverTimeOffsetRepository: ServerTimeOffsetRepository,
    private val serverTimeOffsetCalculator: ServerTimeOffsetCalculator,
) : Clock() {
    override fun getZone(): ZoneId = zone

    /**
     * Returns the current date time as an Instant from the Clock.
     * Note the local clock's current date time could have been modified, but the server's current date time stays accurate.
     * To compensate for this, we retrieve the current server offset and subtract it from the local clock's time
     * to get the server's current time without having to make a network call to retrieve it.
     *
     * This is a blocking method.
     * */
    override fun instant(): Instant = runBlocking {
        // Suspends on the repository inside runBlocking, so the calling thread blocks; avoid
        // calling instant on the main thread.
        val storedServerTimeOffset = serverTimeOffsetRepository.getTimeOffset()
        // With an offset of 30s and a local time of 12:00:30, this returns 12:00:00.
        serverTimeOffsetCalculator.nowMinusOffset(storedServerTimeOffset)
    }

    override fun withZone(zone: ZoneId): Clock {
        // Shares the same repository and calculator, so both clocks report the same instant and
        // differ only in zone.
        return ServerBasedClock(zone, serverTimeOffsetRepository, serverTimeOffsetCalculator)
    }
}
