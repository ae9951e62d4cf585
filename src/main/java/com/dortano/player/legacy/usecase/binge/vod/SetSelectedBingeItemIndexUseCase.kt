/*
 * Declares a setter for the selected binge item index.
 */
package com.dortano.player.legacy.usecase.binge.vod

interface SetSelectedBingeItemIndexUseCase {
    operator fun invoke(index: Int)
}
