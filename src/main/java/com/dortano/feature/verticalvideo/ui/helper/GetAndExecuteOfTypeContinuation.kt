package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayableEngine
import com.dortano.player.engine.PlayerEngine
import kotlin.jvm.internal.r0_2

/**
 * Updates the item session of the [PlayerEngine] for [action] and starts playback, if it is of type [PlayableEngine].
 *
 * @receiver the [PlayerEngine] instance to update if it is of type [PlayableEngine].
 * @param action the action the item session is updated for.
 * @param hasAcknowledgedDataWarning shared holder of whether the data warning has been acknowledged.
 */
internal suspend fun PlayerEngine.releaseIfOfType(action: PlayerEngineStore.Action, hasAcknowledgedDataWarning: r0_2) {
    // Engines that are not a PlayableEngine are left untouched, so this is a silent no-op for them
    // rather than an error.
    val playableEngine = this as? PlayableEngine ?: return

    // The session is rewritten before playback starts so the new playback config is in effect for
    // this start.
    playableEngine.executeOperationForPlayer {
        it.copy(
            playbackConfig = SessionModeUpdater(
                action = action,
                forcePlayback = hasAcknowledgedDataWarning,
            ),
        )
    }

    playableEngine.startPlayback()
}
