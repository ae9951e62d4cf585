/*
 * Declares a suspending fetch that returns either one queued binge item or a failure.
 */
package com.dortano.player.legacy.usecase.binge.vod

import app.nextup.NextUp
import common.result.Result

interface FetchVodBingeQueuedItemUseCase {
    suspend fun fetch(
        tryLocalFirst: Boolean,
        fallbackToRemoteIfNetworkIsConnected: Boolean,
    ): Result<NextUp, Throwable>
}
