/*
 * Implements the clear use case by passing straight through to the injected view history
 * repository's clear call, adding nothing else.
 */
package com.galratec.feature.viewhistory.usecase

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository
import javax.inject.Inject

internal class ClearViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository
) : ClearViewHistoryUseCase {

    override suspend fun execute() {
        viewHistoryRepository.clear()
    }
}
