/*
 * Declares a suspending use case whose invoke takes Params, holding a playback session item,
 * session options and a resume flag, and returns SessionOptions.
 */
package com.dortano.player.legacy.usecase.bookmark

import app.player3.SessionOptions
import core.usecase.SuspendUseCaseWithParams
import player.legacysession.StartPlaybackSessionItem

interface AddBookmarkToCoreSessionItemStartPositionUseCase :
    SuspendUseCaseWithParams<SessionOptions, AddBookmarkToCoreSessionItemStartPositionUseCase.Params> {

    data class Params(
        val startPlaybackSessionItem: StartPlaybackSessionItem,
        val sessionOptions: SessionOptions,
        val isResumingPlayback: Boolean
    )
}
