/*
 * Defines the command contract for a store that holds one player engine state per view. Callers
 * send Action values through the suspending dispatch and observe the results as a Flow mapping
 * each ViewId to its TemplateType. Most actions target one view by its ViewId, while
 * CreatePlayerEngine carries a ViewIdProvider instead.
 */
package com.dortano.feature.verticalvideo.ui.helper

import app.audio.Track
import app.playback.ViewIdProvider
import collection3.CollectionId
import com.dortano.player.engine.TemplateType
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

/**
 * State is exposed only as a Flow, so consumers observe changes rather than query them, and
 * dispatch must be called from a coroutine.
 */
interface PlayerEngineStore {
    val playerEngines: Flow<Map<ViewId, TemplateType>>

    /**
     * vararg lets one call carry several actions, and the interface itself fixes no order for
     * applying them.
     */
    suspend fun dispatch(vararg op: Action)

    fun clear()

    /**
     * Because the interface is sealed, every action kind is declared here, so a when over Action
     * can be exhaustive without an else branch.
     */
    sealed interface Action {
        data class AcknowledgeDataWarning(val viewId: ViewId) : Action

        // This is the only action without a viewId; the target view comes from the provider
        // instead.
        data class CreatePlayerEngine(
            val playerControllerHolder: ViewIdProvider,
        ) : Action

        // Never constructed; reading viewId always fails.
        class PlaceholderAction : Action {
            val viewId: ViewId
                get() = throw NullPointerException()
        }

        data class Pause(val viewId: ViewId) : Action

        // Nested sealed group, so one is-check matches every lifecycle step.
        sealed interface LifecycleAction : Action {
            data class Initialize(
                val viewId: ViewId,
                val index: Int? = null,
            ) : LifecycleAction

            /**
             * Unlike Initialize and Activate, index has no default here, so callers must pass it
             * explicitly, even when it is null.
             */
            data class Prepare(
                val viewId: ViewId,
                val index: Int?,
            ) : LifecycleAction

            data class Activate(
                val viewId: ViewId,
                val isContinuousPlayback: Boolean,
                val index: Int? = null,
            ) : LifecycleAction

            data class Deactivate(val viewId: ViewId) : LifecycleAction

            /**
             * This Stop is a different type from PlaybackTransition.Stop, so qualify the name when
             * both are in scope.
             */
            data class Stop(val viewId: ViewId) : LifecycleAction
        }

        // Never constructed; reading viewId always fails.
        class UnusedAction : Action {
            val viewId: ViewId
                get() = throw NullPointerException()
        }

        data class Queue(
            val viewId: ViewId,
            val itemKeys: List<String>,
            val collectionId: CollectionId,
            val position: Int,
            val subtitlesVerticalOffset: Int,
        ) : Action

        data class Release(val viewId: ViewId) : Action

        data class Restart(val viewId: ViewId) : Action

        data class Resume(val viewId: ViewId) : Action

        data class Seek(val viewId: ViewId, val position: Duration) : Action

        data class SetMediaTrack(val viewId: ViewId, val mediaTrack: Track) : Action

        sealed interface PlaybackTransition : Action {
            data class Start(
                val viewId: ViewId,
                val isContinuousPlayback: Boolean,
            ) : PlaybackTransition

            data class Stop(val viewId: ViewId) : PlaybackTransition
        }

        data class ToggleMute(val viewId: ViewId) : Action
    }
}
