/*
 * Declares a suspending fetch whose success value is a list of queued binge items.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp
import common.result.Result

interface FetchVodBingeQueuedItemsUseCase {
    suspend fun fetch(
        tryLocalFirst: Boolean,
        fallbackToRemoteIfNetworkIsConnected: Boolean,
    ): Result<List<NextUp>, Throwable>
}
