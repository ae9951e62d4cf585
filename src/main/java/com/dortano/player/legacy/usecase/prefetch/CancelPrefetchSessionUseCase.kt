/*
 * Declares a suspend use case that takes a prefetch session ID and returns Unit.
 */
package com.dortano.player.legacy.usecase.prefetch

import core.usecase.SuspendUseCaseWithParams
import prefetch.PrefetchSession

interface CancelPrefetchSessionUseCase : SuspendUseCaseWithParams<Unit, CancelPrefetchSessionUseCase.Params> {
    data class Params(
        val prefetchSessionId: PrefetchSession.PrefetchSessionId,
    )
}
