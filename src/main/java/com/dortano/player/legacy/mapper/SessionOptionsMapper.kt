/*
 * Translates a player Session's optional options into the SessionOptions used for playback,
 * filling in defaults when the options object or any of its fields is missing.
 */
package com.dortano.player.legacy.mapper

import app.playback.MuteState
import com.dortano.player.models.Session
import playback.session2.SessionOptions

class SessionOptionsMapper {

    /**
     * An unset mute state stays null, which means no override. Autoplay is forced only for Play.
     * Auto restart and picture-in-picture default to true, and skipping the data warning defaults
     * to false.
     */
    fun toPlaybackSettings(session: Session): SessionOptions =
        SessionOptions(
            playbackStartTimeOverride = session.options?.startPosition?.inWholeMilliseconds,
            startMutedOverride = when (session.options?.muteState) {
                MuteState.Muted -> true
                MuteState.Unmuted -> false
                null -> null
            },
            forceAutoPlay = when (session.options?.autoPlayState) {
                Session.Options.AutoPlayState.Play -> true
                Session.Options.AutoPlayState.Paused, Session.Options.AutoPlayState.Unchanged, null -> false
            },
            forcePlaybackWithoutDataWarning = session.options?.dataWarning?.forcePlaybackWithoutDataWarning ?: false,
            shouldAutoRestart = session.options?.autoPlayOnRecover ?: true,
            allowPictureInPicture = session.options?.allowPictureInPicture ?: true
        )
}
