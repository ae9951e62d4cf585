package com.dortano.core.time.repository

import java.time.Duration

/**
 * ServerTimeOffsetRepository stores the time offset between the local system clock and the server clock.
 */
interface ServerTimeOffsetRepository {
    /**
     * Retrieves the stored time offset between the local system clock and the server clock.
     *
     * @return the offset as a [Duration].
     */
    suspend fun getTimeOffset(): Duration

    /**
     * Sets the time offset between the local system clock and the server clock.
     *
     * @param offset the offset as a [Duration].
     */
    suspend fun setTimeOffset(offset: Duration)
}
