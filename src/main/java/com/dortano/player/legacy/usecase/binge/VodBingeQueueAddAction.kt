/*
 * Stores the given NextUp as the QueueStore's current item. A null argument is passed through
 * unchanged.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.usecase.binge.vod.SetVodBingeQueuedCoreSessionItemUseCase
import app.nextup.NextUp
import app.queue.QueueStore

class VodBingeQueueAddAction(private val vodBingeRepository: QueueStore) :
    SetVodBingeQueuedCoreSessionItemUseCase {

    override fun invoke(queuedItem: NextUp?) =
        vodBingeRepository.setCurrentItem(queuedItem)
}
