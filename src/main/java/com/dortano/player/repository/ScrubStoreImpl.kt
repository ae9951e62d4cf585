/*
 * Sends scrubbing flags on an unbuffered shared flow, so setScrubbing suspends until active
 * collectors take each value, and a value sent with no collector is lost.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ScrubStoreImpl: ScrubStore {
    private val scrubbingFlow = MutableSharedFlow<Boolean>()

    override suspend fun setScrubbing(isScrubbing: Boolean) = scrubbingFlow.emit(isScrubbing)

    override fun observeScrubbing(): Flow<Boolean> = scrubbingFlow
}
