/*
 * Turns a server-reported Instant into an offset through ServerTimeOffsetCalculator and saves it
 * with ServerTimeOffsetRepository, overwriting any offset stored before.
 */
package com.dortano.core.time.usecase

import com.dortano.core.time.ServerTimeOffsetCalculator
import com.dortano.core.time.repository.ServerTimeOffsetRepository
import java.time.Instant

class UpdateClockUseCaseImpl(
    private val serverTimeOffsetCalculator: ServerTimeOffsetCalculator,
    private val serverTimeOffsetRepository: ServerTimeOffsetRepository
) : UpdateClockUseCase {
    override suspend fun invoke(params: Instant) {
        val offset = serverTimeOffsetCalculator.offsetFromServer(params)

        serverTimeOffsetRepository.setTimeOffset(offset)
    }
}
