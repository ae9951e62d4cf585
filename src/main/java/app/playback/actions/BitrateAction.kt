/*
 * Suspending use case that takes an Int bitrate value and returns Unit.
 */
package app.playback.actions

import core.usecase.SuspendUseCaseWithParams

interface BitrateAction : SuspendUseCaseWithParams<Unit, BitrateAction.Params> {
    data class Params(
        val bitrateValue: Int
    )
}
