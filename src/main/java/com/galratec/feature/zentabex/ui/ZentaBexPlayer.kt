/*
 * Sets out the playback contract for a zentabex collection. Callers start playback at an index
 * within a collection model, then drive it by dispatching PlayerOperation values. Queue state
 * comes back through the playerEvents flow. Because operations are plain values, several can be
 * passed in one dispatch call.
 */
package com.galratec.feature.zentabex.ui

import app.audio.Track
import app.playback.ViewIdProvider
import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

interface ZentaBexPlayer {
    val playerEvents: Flow<QueueState>
    suspend fun startPlayback(
        playerControllerHolder: ViewIdProvider,
        startingIndex: Int,
        collection: ZentaBexCollectionUiModel,
    )
    sealed interface PlayerOperation {
        data object Pause : PlayerOperation
        data object Resume : PlayerOperation
        data object Release : PlayerOperation
        data object ToggleMute : PlayerOperation
        data object AcknowledgeDataWarning : PlayerOperation
        data class SetMediaTrack(val mediaTrack: Track) : PlayerOperation
        data class Seek(val position: Duration) : PlayerOperation
        data class Restart(val autoPlay: Boolean) : PlayerOperation
        sealed interface LifecycleOperation : PlayerOperation {
            data object Stop : LifecycleOperation
            /**
             * The index defaults to null, which leaves the start position unspecified.
             */
            data class Initialize(val index: Int? = null) : LifecycleOperation
            data class Activate(val index: Int) : LifecycleOperation
            data class Prepare(val index: Int) : LifecycleOperation
        }
    }

    /**
     * Takes zero or more operations in a single suspending call.
     */
    suspend fun dispatch(vararg op: PlayerOperation)

    fun clear()

}
