/*
 * Declares the command set a player dispatcher accepts and how its per-view queue states are read.
 * Each command names the view it targets through viewId. Callers pass one or more commands to
 * dispatch, watch observeViewStates for a map from view to queue state, and call clear.
 */
package com.galratec.feature.courtsidelive.ui.helper

import app.audio.Track
import com.dortano.player.controllers.AudioController
import com.dortano.player.engine.QueueState
import com.dortano.player.models.Session
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import app.playback.ViewIdProvider

/**
 * Dispatches player commands and exposes the queue state of each player view.
 */
internal interface PlayerCommandDispatcher {
    /**
     * Sealed, so a when over commands in this module must cover every subtype, including
     * PrefetchCommand declared in its own file.
     */
    sealed interface PlayerCommand {
        val viewId: ViewId

        /**
         * Groups the steps that move a view through preparation, activation and stop.
         */
        sealed interface LifecycleCommand : PlayerCommand {
            data class Prepare(override val viewId: ViewId, val index: Int) : LifecycleCommand

            data class Initialize(override val viewId: ViewId) : LifecycleCommand

            data class Activate(
                override val viewId: ViewId,
                val isContinuousPlayback: Boolean,
                val index: Int,
            ) : LifecycleCommand

            data class Stop(override val viewId: ViewId) : LifecycleCommand

            // Has no view; reading viewId always throws.
            class Unknown : LifecycleCommand {
                override val viewId: ViewId
                    get() = throw NullPointerException()
            }
        }

        data class ChangeSubtitleOffset(override val viewId: ViewId, val offset: Int) : PlayerCommand

        /**
         * The secondary constructor queues a single item by wrapping its provider variant id and
         * content id in one-element lists.
         */
        data class Queue(
            override val viewId: ViewId,
            val providerVariantIds: List<String>,
            val contentIds: List<String?>,
            val videoExperience: Session.Info.VideoExperience,
            val contentType: ContentType2,
            val userExperienceType: String?,
        ) : PlayerCommand {
            constructor(
                viewId: ViewId,
                providerVariantId: String,
                contentId: String?,
                videoExperience: Session.Info.VideoExperience,
                contentType: ContentType2,
                userExperienceType: String?,
            ) : this(
                viewId,
                listOf(providerVariantId),
                listOf(contentId),
                videoExperience,
                contentType,
                userExperienceType,
            )
        }

        data class Pause(override val viewId: ViewId) : PlayerCommand

        data class Resume(override val viewId: ViewId) : PlayerCommand

        data class SetMediaTrack(override val viewId: ViewId, val mediaTrack: Track) : PlayerCommand

        /**
         * viewId is read from the holder on each access rather than stored, so it follows whatever
         * view the holder reports; audioController defaults to null.
         */
        data class CreatePlayerEngine(
            val playerControllerHolder: ViewIdProvider,
            val usePlaylist: Boolean,
            val audioController: AudioController? = null,
        ) : PlayerCommand {
            override val viewId: ViewId
                get() = playerControllerHolder.viewId
        }

        data class AcknowledgeDataWarning(override val viewId: ViewId) : PlayerCommand

        data class Restart(override val viewId: ViewId) : PlayerCommand

        data class Release(override val viewId: ViewId) : PlayerCommand
    }

    /**
     * Takes any number of commands in one suspending call.
     */
    suspend fun dispatch(vararg ops: PlayerCommand)

    fun observeViewStates(): Flow<Map<ViewId, QueueState>>

    fun clear()
}
