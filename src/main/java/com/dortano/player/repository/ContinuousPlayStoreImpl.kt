/*
 * Publishes continuous-play flags on two hot flows with no replay, so each value reaches only
 * collectors active when it is emitted.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ContinuousPlayStoreImpl: ContinuousPlayStore {
    private val continuousPlayState = MutableSharedFlow<Boolean>()
    private val continuousPlayNextState = MutableSharedFlow<Boolean>()

    override suspend fun enableContinuousPlay(continuousPlay: Boolean) {
        continuousPlayState.emit(continuousPlay)
    }

    /**
     * Emits to the next-state flow, so this value is seen through observeContinuousPlayNext rather
     * than observeContinuousPlay.
     */
    override suspend fun disableContinuousPlay(continuousPlay: Boolean) {
        continuousPlayNextState.emit(continuousPlay)
    }

    override fun observeContinuousPlay(): Flow<Boolean> = continuousPlayState.asSharedFlow()

    override fun observeContinuousPlayNext(): Flow<Boolean> = continuousPlayNextState.asSharedFlow()
}
