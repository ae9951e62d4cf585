/*
 * Suspending use case taking a playback session item and an isResumingPlayback flag, returning
 * Unit.
 */
package playback.session

import core.usecase.SuspendUseCaseWithParams
import player.legacysession.StartPlaybackSessionItem

interface ResumePlaybackUseCase : SuspendUseCaseWithParams<Unit, ResumePlaybackUseCase.Params> {

    data class Params(
        val sessionItem: StartPlaybackSessionItem,
        val isResumingPlayback: Boolean
    )
}
