/*
 * Suspending use case that takes a CastableDevice and returns Unit.
 */
package app.playback.actions

import app.cast.model.CastableDevice
import core.usecase.SuspendUseCaseWithParams

interface CastToDeviceAction : SuspendUseCaseWithParams<Unit, CastToDeviceAction.Params> {
    data class Params(
        val castableDevice: CastableDevice
    )
}
