package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaRepository

/**
 * Implementation of [HandleHbaSignOutUseCase]
 *
 * @param repository Repository to set/delete state
 */
internal class HandleHbaSignOutUseCaseImpl(
    private val repository: HbaRepository,
) : HandleHbaSignOutUseCase {
    /**
     * Always cleanup the state and mark as active
     */
    override suspend operator fun invoke() {
        // Clearing runs first so the state is removed before the active mark is written; swapping
        // the calls would leave the order of the two writes reversed.
        repository.clearHbaState()
        repository.markHbaActive()
    }
}
