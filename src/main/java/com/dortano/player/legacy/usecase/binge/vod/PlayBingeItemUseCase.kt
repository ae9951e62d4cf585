/*
 * Declares the binge play action; its parameters pick either the next queued item or an item by
 * list index.
 */
package com.dortano.player.legacy.usecase.binge.vod

import core.usecase.SuspendUseCaseWithParams

interface PlayBingeItemUseCase : SuspendUseCaseWithParams<Unit, PlayBingeItemUseCase.Params> {

    sealed class Params {

        data object NextItem : Params()

        data class AtIndex(val index: Int) : Params()
    }
}
