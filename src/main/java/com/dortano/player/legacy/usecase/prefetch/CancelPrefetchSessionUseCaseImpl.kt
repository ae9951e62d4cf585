/*
 * Cancels prefetching for a session through the repository. It returns without calling the
 * repository when the ID's isValid is false, and logs CodedException failures instead of
 * rethrowing them.
 */
package com.dortano.player.legacy.usecase.prefetch

import app.playback.error.CodedException
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepository
import logging.Log2

class CancelPrefetchSessionUseCaseImpl(
    private val prefetchSessionRepository: PrefetchSessionRepository,
) : CancelPrefetchSessionUseCase {
    override suspend fun invoke(params: CancelPrefetchSessionUseCase.Params) {
        if (!params.prefetchSessionId.isValid) {
            return
        }

        try {
            prefetchSessionRepository.cancelPrefetching(params.prefetchSessionId)
        } catch (e: CodedException) {
            Log2.error(e) { cancellationFailedMessage() }
        }
    }

    private fun cancellationFailedMessage(): String =
        "Cancelling prefetching failed"
}
