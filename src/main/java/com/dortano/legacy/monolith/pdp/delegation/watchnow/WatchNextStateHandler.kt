/*
 * Suspending handler that consumes a resolved WatchNextState.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchnow

import watchnext.state.WatchNextState

interface WatchNextStateHandler {
    suspend operator fun invoke(watchNextState: WatchNextState)
}
