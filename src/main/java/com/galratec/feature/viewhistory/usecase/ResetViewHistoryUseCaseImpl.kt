/*
 * Implements the reset use case by calling the repository's invalidate, unlike the clear use case,
 * which calls clear instead.
 */
package com.galratec.feature.viewhistory.usecase

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository
import javax.inject.Inject

internal class ResetViewHistoryUseCaseImpl @Inject constructor(
    private val viewHistoryRepository: ViewHistoryRepository
) : ResetViewHistoryUseCase {

    override suspend fun execute() {
        viewHistoryRepository.invalidate()
    }
}
