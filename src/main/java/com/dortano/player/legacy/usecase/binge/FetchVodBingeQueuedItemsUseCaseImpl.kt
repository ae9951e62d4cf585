/*
 * Fetches the binge up-next list from the remote source and stores it, together with the item to
 * queue, before returning the result unchanged.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import common.result.Result
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemsUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedItemsUseCase
import kotlinx.coroutines.flow.first

class FetchVodBingeQueuedItemsUseCaseImpl(
    private val getBingeItemsFromRemoteUseCase: GetBingeItemsFromRemoteUseCase,
    private val setVodBingeQueuedItemsUseCase: SetVodBingeQueuedItemsUseCase,
    private val setVodBingeQueuedCoreSessionItemUseCase: SetVodBingeQueuedCoreSessionItemUseCase,
) : FetchVodBingeQueuedItemsUseCase {
    /**
     * Only the remote source is read. On success the whole list is stored and its first element is
     * set as the queued item. On failure both are cleared, to an empty list and null.
     */
    override suspend fun fetch(
        tryLocalFirst: Boolean,
        fallbackToRemoteIfNetworkIsConnected: Boolean
    ): Result<List<NextUp>, Throwable> = when (val result = getBingeItemsFromRemoteUseCase().first()) {
        is Result.Success -> {
            val items = result.value
            setVodBingeQueuedItemsUseCase(items)
            setVodBingeQueuedCoreSessionItemUseCase(items.first())
            result
        }

        is Result.Failure -> {
            setVodBingeQueuedItemsUseCase(emptyList())
            setVodBingeQueuedCoreSessionItemUseCase(null)
            // The failure is passed back as it is after clearing, so callers see the original
            // error.
            result
        }
    }
}
