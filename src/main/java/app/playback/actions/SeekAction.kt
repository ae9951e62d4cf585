/*
 * Suspending use case that takes a kotlin.time Duration position and returns Unit.
 */
package app.playback.actions

import core.usecase.SuspendUseCaseWithParams
import kotlin.time.Duration

interface SeekAction : SuspendUseCaseWithParams<Unit, SeekAction.Params> {
    data class Params(
        val position: Duration
    )
}
