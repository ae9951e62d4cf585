/*
 * Builds a session transformer that marks continuous playback starts as continuous initiations and
 * records the Wi-Fi-only flag as the data warning.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.models.Session

internal class SessionDataWarningUpdate(private val action: PlayerEngineStore.Action, private val wifiOnly: Boolean) : (Session) -> Session {
    override fun invoke(previousSession: Session): Session {
        // The action must be a PlaybackTransition.Start; any other action makes this cast throw.
        val videoInitiate = if ((action as PlayerEngineStore.Action.PlaybackTransition.Start).isContinuousPlayback) {
            Session.Info.VideoInitiate.Continuous
        } else {
            previousSession.info.videoInitiate
        }

        val newInfo = previousSession.info.copy(
            videoInitiate = videoInitiate
        )

        // If the previous options are null, they stay null and no warning is recorded.
        val newOptions = previousSession.options?.copy(
            dataWarning = Session.Options.DataWarning(
                isWifiOnly = wifiOnly
            )
        )

        return previousSession.copy(info = newInfo, options = newOptions)
    }
}
