/*
 * Passes the action from the given params to QueueStore.setAction. invoke and setPosition do the
 * same thing.
 */
package com.dortano.player.legacy.usecase.binge

import playeractions.SetActionUseCase
import app.queue.QueueStore

class VodBingeSetPositionUseCase(private val vodBingeRepository: QueueStore) :
    SetActionUseCase {

    fun setPosition(params: SetActionUseCase.Params) {
        vodBingeRepository.setAction(params.action)
    }

    override fun invoke(params: SetActionUseCase.Params) = setPosition(params)

}
