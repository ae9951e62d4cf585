/*
 * Suspending use case that takes a Double volume and returns Unit.
 */
package app.playback.actions

import core.usecase.SuspendUseCaseWithParams

interface VolumeAction : SuspendUseCaseWithParams<Unit, VolumeAction.Params> {
    data class Params(
        val volume: Double
    )
}
