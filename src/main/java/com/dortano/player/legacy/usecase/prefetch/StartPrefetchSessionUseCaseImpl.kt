/*
 * Starts prefetching for a core session item and returns the new session id, or an empty id when
 * it cannot start. The item is mapped, checked against the prefetch policy and turned into an id.
 * The repository's current session is reset if it belongs to another valid id or has finished, and
 * then prefetching starts.
 */
package com.dortano.player.legacy.usecase.prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.mapper.CoreSessionItemToPrefetchMapper
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepository
import app.playback.error.CodedException
import kotlinx.coroutines.flow.first
import logging.Log2
import prefetch.PrefetchSession
import prefetch.PrefetchSession.PrefetchSessionId
import prefetch.PrefetchSession.PrefetchStatus

@Instrumented
@Suppress("CyclomaticComplexMethod")
internal class StartPrefetchSessionUseCaseImpl(
    private val prefetchSessionRepository: PrefetchSessionRepository,
    private val isPrefetchingAllowedUseCase: IsPrefetchingAllowedUseCase,
    private val coreSessionItemToPrefetchSessionItemAdapter: CoreSessionItemToPrefetchMapper,
) : StartPrefetchSessionUseCase {

    override suspend operator fun invoke(params: StartPrefetchSessionUseCase.Params): PrefetchSessionId {
        val prefetchItem = coreSessionItemToPrefetchSessionItemAdapter
            .map(params.coreSessionItem) ?: return PrefetchSessionId.empty()

        // Mapping runs before the policy check, so an item that cannot be mapped returns empty
        // without asking the policy.
        if (!isPrefetchingAllowedUseCase(IsPrefetchingAllowedUseCase.AvailabilityInfo(params.coreSessionItem))) {
            return PrefetchSessionId.empty()
        }

        val prefetchSessionId = PrefetchSessionId.fromSessionItem(prefetchItem.coreSessionItem)
        prefetchSessionId.runIfValid {
            val currentPrefetchSession = prefetchSessionRepository.session.first()
            // Example: if the current session A is valid and the new id is B, the repository is
            // reset. If both ids are A and A has not finished, the running session is kept.
            if (currentPrefetchSession.id.isActiveAndDifferent(it) ||
                isSessionFinished(currentPrefetchSession)
            ) {
                prefetchSessionRepository.reset()
            }
        } ?: return PrefetchSessionId.empty()

        return try {
            prefetchSessionRepository.startPrefetching(prefetchItem)
        } catch (codedException: CodedException) {
            Log2.warn(codedException) { "Prefetching failed" }
            PrefetchSession.empty()
        }.id
    }

    private fun isSessionFinished(currentSession: PrefetchSession): Boolean {
        return currentSession.status == PrefetchStatus.FINISHED
    }

    private fun PrefetchSessionId.isActiveAndDifferent(anotherId: PrefetchSessionId): Boolean {
        return isValid && this != anotherId
    }
}
