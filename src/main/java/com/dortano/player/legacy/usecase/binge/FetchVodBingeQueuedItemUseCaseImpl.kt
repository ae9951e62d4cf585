/*
 * Fetches one up-next item, choosing between a remote and a local source by two flags, and returns
 * the first result that the chosen source's flow emits.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import common.result.Result
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import kotlinx.coroutines.flow.first

/**
 * Implementation of [FetchVodBingeQueuedItemUseCase].
 *
 * @property getBingeUpNextFromRemoteUseCase is [BingeUpNextUseCase]
 * @property getBingeUpNextFromLocalUseCase is [GetBingeUpNextFromLocalUseCase]
 */
class FetchVodBingeQueuedItemUseCaseImpl(
    private val getBingeUpNextFromRemoteUseCase: BingeUpNextUseCase,
    private val getBingeUpNextFromLocalUseCase: GetBingeUpNextFromLocalUseCase,
) : FetchVodBingeQueuedItemUseCase {

    /**
     * With tryLocalFirst false, only the remote source is asked. Otherwise the local source is
     * asked first, and on failure the remote source is asked only if the fallback flag is true; if
     * it is false, the local failure is returned.
     */
    override suspend fun fetch(
        tryLocalFirst: Boolean,
        fallbackToRemoteIfNetworkIsConnected: Boolean,
    ): Result<NextUp, Throwable> =
        if (!tryLocalFirst) {
            // first() suspends until one emission arrives and throws if the flow completes without
            // emitting.
            getBingeUpNextFromRemoteUseCase().first()
        } else {
            when (val result = getBingeUpNextFromLocalUseCase().first()) {
                is Result.Success -> result

                is Result.Failure -> {
                    if (fallbackToRemoteIfNetworkIsConnected) {
                        getBingeUpNextFromRemoteUseCase().first()
                    } else {
                        result
                    }
                }
            }
        }
}
