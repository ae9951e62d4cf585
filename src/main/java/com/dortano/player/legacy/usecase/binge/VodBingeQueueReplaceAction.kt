/*
 * Replaces the QueueStore queue with the given NextUp list. A null list is written as an empty
 * queue rather than skipped.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedItemsUseCase
import app.nextup.NextUp
import app.queue.QueueStore

class VodBingeQueueReplaceAction(private val vodBingeRepository: QueueStore) :
    SetVodBingeQueuedItemsUseCase {

    override fun invoke(queuedItems: List<NextUp>?) =
        vodBingeRepository.setQueue(queuedItems.orEmpty())
}
