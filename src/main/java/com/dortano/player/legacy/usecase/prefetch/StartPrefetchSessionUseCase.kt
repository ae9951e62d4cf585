package com.dortano.player.legacy.usecase.prefetch

import com.dortano.player.legacy.model.session.CoreSessionItem
import prefetch.PrefetchSession.PrefetchSessionId

/**
 * Starts prefetching the given session item; the id is invalid when nothing was started.
 */
interface StartPrefetchSessionUseCase {
    suspend operator fun invoke(params: Params): PrefetchSessionId

    data class Params(val coreSessionItem: CoreSessionItem)
}
