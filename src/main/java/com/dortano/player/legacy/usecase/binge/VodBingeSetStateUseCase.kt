package com.dortano.player.legacy.usecase.binge

import playeractions.SetVisibilityUseCase
import app.queue.QueueStore

class VodBingeSetStateUseCase(private val vodBingeRepository: QueueStore) :
    SetVisibilityUseCase {

    fun setState(params: SetVisibilityUseCase.VisibilityParams) {
        vodBingeRepository.setVisible(params.state)
    }

    /**
     * Invoking the use case is the same as calling setState, which forwards only the visibility
     * state.
     */
    override fun invoke(params: SetVisibilityUseCase.VisibilityParams) = setState(params)

}
