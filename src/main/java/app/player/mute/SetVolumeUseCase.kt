/*
 * Declares a use case that applies a volume level and returns nothing.
 */
package app.player.mute

import core.usecase.UseCaseWithParams

interface SetVolumeUseCase : UseCaseWithParams<Unit, SetVolumeUseCase.Params> {

    data class Params(
            val volumeLevel: Float
    )

}
