/*
 * Forwards a chosen binge item index straight to the shared QueueStore, with no range check here.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.usecase.binge.vod.SetSelectedBingeItemIndexUseCase
import app.queue.QueueStore

class VodBingeIndexAction(private val vodBingeRepository: QueueStore) :
    SetSelectedBingeItemIndexUseCase {
    override fun invoke(index: Int) {
        vodBingeRepository.setIndex(index)
    }
}
