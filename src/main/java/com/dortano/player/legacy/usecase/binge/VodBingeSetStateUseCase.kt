/*
 * Writes isVisible from the given params into QueueStore. invoke delegates to setState, so both
 * calls have the same effect.
 */
package com.dortano.player.legacy.usecase.binge

import playeractions.SetVisibilityUseCase
import app.queue.QueueStore

class VodBingeSetStateUseCase(private val vodBingeRepository: QueueStore) :
    SetVisibilityUseCase {

    fun setState(params: SetVisibilityUseCase.Params) {
        vodBingeRepository.setVisible(params.isVisible)
    }

    override fun invoke(params: SetVisibilityUseCase.Params) = setState(params)

}
