package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaylistEngine
import com.dortano.player.engine.PlayerEngine
import kotlin.jvm.internal.r0_2

/**
 * Edits the queued item session at the action's index, activates it by calling
 * [PlaylistEngine.editQueuedItemSession] and [PlaylistEngine.activateQueuedItemSession],
 * and then restores the stored last used media tracks on the engine.
 *
 * @receiver the [PlayerEngine] instance to activate the item session for if it is of type
 * [PlaylistEngine].
 * @param action the activate action holding the index of the item session.
 * @param storedLastUsedMediaTracks the last used media tracks to restore.
 * @param hasAcknowledgedDataWarning shared holder of whether the data warning has been acknowledged.
 */
internal suspend fun PlayerEngine.CreateAndActivateItemSession(
    action: PlayerEngineStore.Action.LifecycleAction.Activate,
    storedLastUsedMediaTracks: VerticalVideoPlayerEnginesControllerImpl.MediaTracksStore,
    hasAcknowledgedDataWarning: r0_2,
) {
    // A non-PlaylistEngine receiver makes the whole activation a no-op, and the stored tracks are
    // not restored.
    val playlistEngine = this as? PlaylistEngine ?: return

    // The queued session must carry the updated playback config before activation, otherwise it
    // would be activated with the old config.
    playlistEngine.editQueuedItemSession(action.index) {
        it.copy(
            playbackConfig = SessionModeUpdater(
                action = action,
                forcePlayback = hasAcknowledgedDataWarning,
            ),
        )
    }

    // The same action index is used for editing and activating, so both steps act on one queued
    // session.
    playlistEngine.activateQueuedItemSession(action.index)

    // Tracks are restored only after activation, so they are applied to the session that is now
    // active.
    storedLastUsedMediaTracks.restore { mediaTracks ->
        playlistEngine.configureMediaTracks(mediaTracks)
    }
}
